/*
 * Replacement for one font of a local font family, as WidgetUtils.parseFontFamily reads it.
 */
package unnamed

class FontFileResourceEntry(
    @JvmField val fileName: String?,
    @JvmField val weight: Int,
    @JvmField val italic: Boolean,
    @JvmField val variationSettings: String?,
    @JvmField val ttcIndex: Int,
    @JvmField val resourceId: Int,
)
