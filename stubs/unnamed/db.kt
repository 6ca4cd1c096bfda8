/*
 * Replacement for kotlinx's FlowCollector: i is emit.
 */
package unnamed

interface db {
    suspend fun i(value: Any?)
}
