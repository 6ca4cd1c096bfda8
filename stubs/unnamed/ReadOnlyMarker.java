/*
 * Replacement for kotlin's read-only collection marker interface.
 */
package unnamed;

public interface ReadOnlyMarker {
}
