/*
 * Replacement for a type that a suspend frame only keeps in a field and never reads: the plainest type.
 */
package unnamed;

public interface FlowState {
}
