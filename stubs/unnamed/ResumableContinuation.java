/*
 * Replacement for a suspend frame that is resumed with the next frame of the same kind.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ResumableContinuation extends ContinuationBase {
	public ResumableContinuation(Continuation continuation) {
		super(continuation);
	}
}
