/*
 * Replacement for the coroutine exception handler's key holder: f is the context key under which
 * a u0 handler element is found.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class v0(@JvmField val id: Int) {
    companion object {
        @JvmField
        val f: CoroutineContext.Key<u0> = object : CoroutineContext.Key<u0> {}
    }
}
