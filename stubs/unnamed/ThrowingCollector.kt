/*
 * Replacement for kotlinx's throwing collector: it only holds the failure that any use throws.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ThrowingCollector(@JvmField val failure: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw failure
}
