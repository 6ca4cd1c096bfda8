/*
 * SKELETON
 */
package unnamed;

public abstract class CompletionHandlerBase {
	public abstract boolean isRetryable();

	public abstract void onFailure(Throwable cause);
}
