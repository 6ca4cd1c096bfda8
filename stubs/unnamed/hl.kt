/*
 * SKELETON
 */
package unnamed

class hl(@JvmField val host: ex) : WidgetUtils(host) {
    override fun current(): Any? = host

    override fun derive(value: String, origin: ve): WidgetUtils = hl(host)
}
