/*
 * SKELETON
 */
package unnamed

object z1 {
    @JvmStatic
    fun i(message: String) {
        System.err.println(message)
    }
}
