/*
 * Replacement for the job base class the decompiled code names BaseJob: it hands on to
 * kotlinx-coroutines' JobSupport and bridges JobSupport's hooks to the names AbstractCoroutine
 * overrides.
 */
package unnamed;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupport;

public abstract class BaseJob extends JobSupport {
	public BaseJob(boolean active) {
		super(active);
	}

	public abstract void handleResult(Object state);

	public abstract void handleExceptionNoRetry(CoroutineStateException cause);

	public abstract String getCancellationMessage();

	// Returns CoroutineSupport.SUSPENDED_MARK while children are still running.
	public final Object makeCompleting(Object proposedUpdate) {
		return makeCompletingOnce$kotlinx_coroutines_core(proposedUpdate);
	}

	@Override
	protected final void onCompletionInternal(Object state) {
		// Failures that JobSupport records itself (cancellation) arrive in the same form as ours.
		if (state instanceof CompletedExceptionally && !(state instanceof ExceptionalCompletion)) {
			CompletedExceptionally failure = (CompletedExceptionally) state;
			state = new ExceptionalCompletion(failure.cause, failure.getHandled());
		}
		handleResult(state);
	}

	@Override
	public final void handleOnCompletionException$kotlinx_coroutines_core(Throwable exception) {
		handleExceptionNoRetry(exception instanceof CoroutineStateException ? (CoroutineStateException) exception
				: new CoroutineStateException(exception.getMessage(), exception));
	}

	@Override
	protected final String cancellationExceptionMessage() {
		return getCancellationMessage();
	}
}
