/*
 * Replacement for a numbered holder that WidgetUtils creates but never reads: the plainest type.
 */
package unnamed

class FallbackHolder(@JvmField val id: Int)
