/*
 * Stand-in for a pigeon enum of the WebView plugin (file chooser mode); raw is the code it travels as.
 */
package unnamed;

public enum ModeOption {
	OPEN(0),
	OPEN_MULTIPLE(1),
	SAVE(2),
	UNKNOWN(3);

	public final int raw;

	ModeOption(int raw) {
		this.raw = raw;
	}
}
