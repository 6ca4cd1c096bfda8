/*
 * Replacement for a font provider request: authority, provider package, query, certificates and the
 * fallback element's two extra values (a, b).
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
