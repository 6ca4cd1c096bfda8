/*
 * Stand-in for kotlin's Result as a pigeon call hands it to its callback: a value, or the
 * exception the call failed with.
 */
package unnamed;

public final class CallResult {
	public final boolean isFailure;
	public final Throwable exception;
	public final Object value;

	public CallResult(boolean isFailure, Throwable exception, Object value) {
		this.isFailure = isFailure;
		this.exception = exception;
		this.value = value;
	}
}
