/*
 * Job that is also a Continuation. It joins the parent job found in the given context and runs its
 * block in a context that adds itself. Resumption turns a Result into a completion state: failures
 * become an ExceptionalCompletion, and handleResult later dispatches to onCancelled or onSuccess.
 * start chooses how the block first runs from the mode's ordinal.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Job;

public abstract class AbstractCoroutine extends BaseJob implements Continuation, ScopedJob {

	public void onCancelled(Throwable cause, boolean handled) {
	}

	public void onSuccess(Object result) {
	}

	@Override // ScopedJob
	public final ExecutionContext getScope() {
		return this.scopeContext;
	}

	@Override
	public final ExecutionContext getContext() {
		return this.scopeContext;
	}

	@Override // BaseJob
	public final void handleExceptionNoRetry(CoroutineStateException cause) {
		WidgetUtils.handleCoroutineException(this.scopeContext, cause);
	}

	@Override // BaseJob
	public final void handleResult(Object state) {
		if (state instanceof ExceptionalCompletion) {
			ExceptionalCompletion completedExceptionally = (ExceptionalCompletion) state;
			// The flag passed along is true when the completion's handled field reads nonzero.
			onCancelled(completedExceptionally.cause, UnsafeHolder.UNSAFE.getIntVolatile(completedExceptionally, ExceptionalCompletion.handled) != 0);
		} else {
			onSuccess(state);
		}
	}

	@Override // BaseJob
	public final String getCancellationMessage() {
		return this.getClass().getSimpleName() + " was cancelled";
	}

	@Override // Continuation
	public final void resumeWith(Object result) {
		Throwable cause = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
		Object state = makeCompleting(cause == null ? result : new ExceptionalCompletion(cause, false));
		// If makeCompleting returns the suspended mark, completion is not final yet and
		// afterCompletion is skipped.
		if (state == CoroutineSupport.SUSPENDED_MARK) return;
		afterCompletion(state);
	}


	public final ExecutionContext scopeContext;

	public AbstractCoroutine(ExecutionContext parentContext, boolean active) {
		super(active);
		// The parent job is read from the incoming context before this job is added to it.
		initParentJob(parentContext.get(Job.Key));
		scopeContext = parentContext.plus(this);
	}


	public final void start(StartMode mode, AbstractCoroutine receiver, SuspendBlock block) {

		switch (mode.ordinal()) {
			case 0 -> {
				CoroutineUtils.startCoroutine(block, receiver, this);
			}
			// Ordinal 1 starts nothing; the block is left unrun.
			case 1 -> {
			}
			case 2 -> {
				CoroutineFactory.intercepted(
								CoroutineFactory.createCoroutineUnintercepted(block, receiver, this))
						.resumeWith(Unit.INSTANCE);
			}
			// Ordinal 3 runs the block on the calling thread with this job's context entered and
			// then restored. A throw resumes with a failure, and a suspended result means the
			// block will resume later.
			case 3 -> {
				Object result;
				try {
					ExecutionContext coroutineContext = this.scopeContext;
					Object oldValue = CoroutineUtils.enterContext(coroutineContext, null);

					try {
						CoroutineSupport.checkArity(2, block);
						result = block.invoke(receiver, this);
					} finally {
						CoroutineUtils.restoreContext(coroutineContext, oldValue);
					}

				} catch (Throwable e) {
					resumeWith(new Result.Failure(e));
					return;
				}
				if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
					return;
				}
				resumeWith(result);
			}
			default -> throw new CoroutineStateException();
		}
	}
}
