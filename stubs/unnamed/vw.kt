/*
 * Replacement for kotlinx's throwing collector: it only holds the failure c that any use throws.
 */
package unnamed

class vw(@JvmField val c: Throwable) : db {
    override suspend fun i(value: Any?) = throw c
}
