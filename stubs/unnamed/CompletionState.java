/*
 * Replacement for kotlinx's finishing job state: the list of children a CompletionOwner waits for.
 */
package unnamed;

public final class CompletionState {
	public final StateNodeList list;

	public CompletionState(StateNodeList list) {
		this.list = list;
	}
}
