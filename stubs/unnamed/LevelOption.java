/*
 * Stand-in for a pigeon enum of the WebView plugin (console message level); raw is the code it travels as.
 */
package unnamed;

public enum LevelOption {
	DEBUG(0),
	ERROR(1),
	LOG(2),
	TIP(3),
	WARNING(4),
	UNKNOWN(5);

	public final int raw;

	LevelOption(int raw) {
		this.raw = raw;
	}
}
