/*
 * Replacement for the orientation helper WidgetUtils.forOrientation gives for orientations 0 and 1:
 * it keeps its host, which current() gives back; derive gives a helper over the same host.
 */
package unnamed

class HostOrientationHelper(@JvmField val host: LayoutManager) : WidgetUtils(host) {
    override fun current(): Any? = host

    override fun derive(value: String, origin: DeriveOrigin): WidgetUtils = HostOrientationHelper(host)
}
