/*
 * Replacement for a held value type that WidgetUtils creates but never reads: the plainest type.
 */
package unnamed

class tk(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?)
