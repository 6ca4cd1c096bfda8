/*
 * Replacement for a job state that is not final yet: active flag and its node list, if any.
 */
package unnamed;

public interface IncompleteState {
	boolean isActive();

	StateNodeList getNodeList();
}
