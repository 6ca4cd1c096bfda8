/*
 * SKELETON
 */
package unnamed

class fe(@JvmField val entries: Array<ge>) : ee
