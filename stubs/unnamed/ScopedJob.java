/*
 * Replacement for a coroutine scope that names its context getScope (a kotlinx CoroutineScope).
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public interface ScopedJob extends CoroutineScope {
	ExecutionContext getScope();

	@Override
	default CoroutineContext getCoroutineContext() {
		return getScope();
	}
}
