/*
 * Replacement for a provider font family: its font requests, fetch strategy, timeout and tag.
 */
package unnamed

class ProviderResourceEntry(
    @JvmField val requests: List<FontRequest>,
    @JvmField val strategy: Int,
    @JvmField val timeout: Int,
    @JvmField val tag: String?,
) : FamilyResourceEntry
