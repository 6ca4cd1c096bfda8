/*
 * Replacement for a local font family: one FontFileResourceEntry per font element.
 */
package unnamed

class FontFamilyFilesResourceEntry(@JvmField val entries: Array<FontFileResourceEntry>) : FamilyResourceEntry
