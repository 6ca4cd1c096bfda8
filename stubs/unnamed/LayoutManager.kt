/*
 * Replacement for the host an orientation helper (WidgetUtils.forOrientation) is built on.
 */
package unnamed

class LayoutManager
