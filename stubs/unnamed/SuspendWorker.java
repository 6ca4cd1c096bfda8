/*
 * Replacement for the owner of a compiled suspend function that its frame re-enters; callers
 * implement it. A frame passes itself as continuation, and a result of
 * IntrinsicsKt.getCOROUTINE_SUSPENDED() means the call suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendWorker {
	Object doWork(Object argument, Continuation continuation);
}
