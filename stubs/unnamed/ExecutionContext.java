/*
 * Replacement for the coroutine context type: a kotlin CoroutineContext whose plus keeps the type.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ExecutionContext extends CoroutineContext {
	@Override
	ExecutionContext plus(CoroutineContext context);
}
