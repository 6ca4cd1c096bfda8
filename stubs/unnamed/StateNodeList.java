/*
 * SKELETON
 */
package unnamed;

public final class StateNodeList {
	public void closeWith(CloseToken token, int bits) { throw new UnsupportedOperationException("SKELETON"); }
}
