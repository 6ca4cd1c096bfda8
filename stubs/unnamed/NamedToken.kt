/*
 * Replacement for a named token that WidgetUtils creates but never reads: the plainest type.
 */
package unnamed

class NamedToken(@JvmField val name: String, @JvmField val ordinal: Int) {
    override fun toString() = name
}
