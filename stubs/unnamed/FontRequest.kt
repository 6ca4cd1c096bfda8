/*
 * Replacement for a font provider request: authority, provider package, query, certificates and the
 * fallback element's two extra values.
 */
package unnamed

class FontRequest(
    @JvmField val authority: String,
    @JvmField val providerPackage: String,
    @JvmField val query: String,
    @JvmField val certificates: List<List<ByteArray>>,
    @JvmField val fallbackFirst: String?,
    @JvmField val fallbackSecond: String?,
)
