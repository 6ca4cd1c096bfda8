/*
 * Replacement for kotlin's error(): throws IllegalStateException with the message.
 */
package unnamed;

public final class Errors {
	private Errors() {
	}

	public static Void fail(String message) {
		throw new IllegalStateException(message);
	}
}
