/*
 * Replacement for kotlinx's list-closing node: the last node of a StateNodeList closed to the node
 * kinds in bits.
 */
package unnamed;

public final class CloseToken {
	public final int bits;

	public CloseToken(int bits) {
		this.bits = bits;
	}
}
