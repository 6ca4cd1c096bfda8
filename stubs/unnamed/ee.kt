/*
 * SKELETON
 */
package unnamed

interface ee
