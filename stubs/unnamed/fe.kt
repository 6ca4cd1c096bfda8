/*
 * Replacement for a local font family: one ge entry per font element.
 */
package unnamed

class fe(@JvmField val entries: Array<ge>) : ee
