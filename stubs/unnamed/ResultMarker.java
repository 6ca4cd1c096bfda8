/*
 * Replacement base of the channel's non-element results; any instance means "no element".
 */
package unnamed;

public class ResultMarker {
}
