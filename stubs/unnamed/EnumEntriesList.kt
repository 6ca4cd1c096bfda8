/*
 * Replacement for kotlin's EnumEntries: a read-only list over the enum constants.
 */
package unnamed

class EnumEntriesList(private val entries: Array<Enum<*>>) : AbstractList<Enum<*>>(), RandomAccess {
    override val size: Int get() = entries.size

    override fun get(index: Int): Enum<*> = entries[index]
}
