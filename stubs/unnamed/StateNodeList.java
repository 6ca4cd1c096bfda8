/*
 * Replacement for kotlinx's job node list: children in the order they were added, after a head
 * node; a CloseToken appended at the end stops further children of the kinds in its bits.
 */
package unnamed;

public final class StateNodeList {
	public static final int CHILDREN = 2;

	public final ChildNode head = new ChildNode(null);
	private ChildNode tail = head;
	private int closedBits;

	// Appends the child unless the list was closed to children.
	public synchronized boolean add(ChildNode child) {
		if ((closedBits & CHILDREN) != 0) return false;
		tail.next = child;
		tail = child;
		return true;
	}

	// Ends the list with the token, unless it is already closed to the kinds in bits.
	public synchronized void closeWith(CloseToken token, int bits) {
		if ((closedBits & bits) == bits) return;
		tail.next = token;
		closedBits |= token.bits;
	}
}
