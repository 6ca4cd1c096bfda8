/*
 * Resumes SuspendWorker.doWork: invokeSuspend saves the incoming value, sets label's top bit and
 * calls doWork again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StateContinuation extends ContinuationBase {
	public Object result;
	public int label;

	public StateContinuation(SuspendWorker worker, Continuation continuation) {
		super(continuation);
		this.worker = worker;
	}

	public final SuspendWorker worker;

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= 0x80000000;
		return worker.doWork(null, this);
	}

}
