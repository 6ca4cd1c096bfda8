/*
 * Replacement for a scope frame: a continuation that runs in the given context and resumes the
 * caller's continuation.
 */
package unnamed

import kotlin.coroutines.Continuation

class ScopeContinuation(override val context: ExecutionContext, @JvmField val uCont: Continuation<Any?>) : Continuation<Any?> {
    override fun resumeWith(result: Result<Any?>) = uCont.resumeWith(result)
}
