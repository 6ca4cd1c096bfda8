/*
 * SKELETON
 */
package unnamed

open class ex
