/*
 * Replacement for a receive result that reports the channel closed, with its cause.
 */
package unnamed;

public final class ClosedResult extends ResultMarker {
	public final Throwable cause;

	public ClosedResult(Throwable cause) {
		this.cause = cause;
	}
}
