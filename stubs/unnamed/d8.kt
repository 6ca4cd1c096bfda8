/*
 * Replacement for kotlin's addSuppressed helper: hands on to kotlin-stdlib.
 */
package unnamed

object d8 {
    @JvmStatic
    fun b(target: Throwable, suppressed: Throwable) = target.addSuppressed(suppressed)
}
