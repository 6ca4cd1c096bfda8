/*
 * Replacement for kotlinx's completion-handler failure (and for an impossible start mode).
 */
package unnamed;

public class CoroutineStateException extends RuntimeException {
	public CoroutineStateException() {
	}

	public CoroutineStateException(String message, Throwable cause) {
		super(message, cause);
	}
}
