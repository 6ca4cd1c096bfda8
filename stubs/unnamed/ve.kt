/*
 * SKELETON
 */
package unnamed

class ve
