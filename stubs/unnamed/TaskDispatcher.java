/*
 * Replacement for a kotlinx CoroutineDispatcher whose dispatch takes a DispatchContext.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class TaskDispatcher extends CoroutineDispatcher {
	public abstract void dispatch(DispatchContext context, Runnable block);

	@Override
	public final void dispatch(CoroutineContext context, Runnable block) {
		dispatch(context instanceof DispatchContext ? (DispatchContext) context : new DispatchContext(context), block);
	}
}
