/*
 * Replacement for the result of WidgetUtils.parseFontFamily: a provider family
 * (ProviderResourceEntry) or a local one (FontFamilyFilesResourceEntry).
 */
package unnamed

interface FamilyResourceEntry
