/*
 * SKELETON
 */
package unnamed;

public final class CompletionState {
	public final StateNodeList list;

	public CompletionState(StateNodeList list) {
		this.list = list;
	}
}
