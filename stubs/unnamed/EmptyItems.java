/*
 * Replacement for the shared empty item list DefaultStartupTask's LayoutInfo holds.
 */
package unnamed;

import java.util.AbstractList;

public final class EmptyItems extends AbstractList<Object> {
	public static final EmptyItems INSTANCE = new EmptyItems();

	@Override
	public Object get(int index) { throw new IndexOutOfBoundsException(); }

	@Override
	public int size() { return 0; }
}
