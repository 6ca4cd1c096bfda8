/*
 * SKELETON
 */
package unnamed;

public final class CloseToken {
	public final int bits;

	public CloseToken(int bits) {
		this.bits = bits;
	}
}
