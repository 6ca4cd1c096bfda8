/*
 * Replacement for a provider font family: its font requests, fetch strategy, timeout and tag.
 */
package unnamed

class he(@JvmField val requests: List<zd>, @JvmField val strategy: Int, @JvmField val timeout: Int, @JvmField val tag: String?) : ee
