/*
 * SKELETON
 */
package unnamed

class zd(
    @JvmField val authority: String,
    @JvmField val providerPackage: String,
    @JvmField val query: String,
    @JvmField val certificates: List<List<ByteArray>>,
    @JvmField val a: String?,
    @JvmField val b: String?,
)
