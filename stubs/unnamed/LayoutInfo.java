/*
 * SKELETON
 */
package unnamed;

import java.util.List;

public final class LayoutInfo {
	public final List items;

	public LayoutInfo(List items) {
		this.items = items;
	}
}
