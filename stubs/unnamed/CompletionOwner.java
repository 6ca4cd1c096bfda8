/*
 * SKELETON
 */
package unnamed;

public class CompletionOwner {
	public static ChildNode nextChild(ChildNode node) { throw new UnsupportedOperationException("SKELETON"); }
	public boolean tryWaitForChild(CompletionState state, ChildNode child, Object update) { throw new UnsupportedOperationException("SKELETON"); }
	public void complete(Object state) { throw new UnsupportedOperationException("SKELETON"); }
	public Object finalizeState(CompletionState state, Object update) { throw new UnsupportedOperationException("SKELETON"); }
}
