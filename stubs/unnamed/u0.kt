/*
 * Replacement for the coroutine exception handler element: a(exception) handles an uncaught failure.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement

abstract class u0 : AbstractCoroutineContextElement(v0.f) {
    abstract fun a(exception: Throwable)
}
