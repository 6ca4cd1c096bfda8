/*
 * Replacement for a type that the first commit only stores or passes on and never calls: the plainest type.
 */
package unnamed;

public interface ItemEntry {
}
