/*
 * Stand-in for a pigeon record of two flags and a map of extras; it travels as a three-item list.
 */
package unnamed;

import java.util.Map;

public final class SettingsSnapshot {
	public final boolean firstFlag;
	public final boolean secondFlag;
	public final Map extras;

	public SettingsSnapshot(boolean firstFlag, boolean secondFlag, Map extras) {
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
		this.extras = extras;
	}
}
