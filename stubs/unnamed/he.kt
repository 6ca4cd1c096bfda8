/*
 * SKELETON
 */
package unnamed

class he(@JvmField val requests: List<zd>, @JvmField val strategy: Int, @JvmField val timeout: Int, @JvmField val tag: String?) : ee
