/*
 * Replacement for kotlinx's child node: one child Job in a StateNodeList, linked to the node after it.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class ChildNode {
	public final Job job;
	// The next ChildNode, or the CloseToken that ended the list.
	public volatile Object next;

	public ChildNode(Job job) {
		this.job = job;
	}
}
