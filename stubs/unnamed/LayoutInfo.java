/*
 * Replacement for the layout result DefaultStartupTask hands its registry: the list of items it holds.
 */
package unnamed;

import java.util.List;

public final class LayoutInfo {
	public final List items;

	public LayoutInfo(List items) {
		this.items = items;
	}
}
