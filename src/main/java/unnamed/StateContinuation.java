/*
 * Resumes SuspendWorker.doWork: invokeSuspend saves the incoming value, sets label's top bit and
 * calls doWork again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StateContinuation extends ContinuationBase {
	public Object result;
	public int label;

	public StateContinuation(SuspendWorker application, Continuation continuation) {
		super(continuation);
		this.application = application;
	}

	public final SuspendWorker application;

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= 0x80000000;
		return application.doWork(null, this);
	}

}
