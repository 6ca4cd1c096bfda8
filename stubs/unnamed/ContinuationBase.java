/*
 * Replacement for a compiled suspend function's frame: hands on to kotlin's ContinuationImpl.
 * invokeSuspend and resumeSuspended are the same resumption; each frame overrides one of them.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationBase extends ContinuationImpl {
	public ContinuationBase(Continuation continuation) {
		super(continuation);
	}

	@Override
	public Object invokeSuspend(Object result) {
		return resumeSuspended(result);
	}

	public Object resumeSuspended(Object result) {
		return invokeSuspend(result);
	}
}
