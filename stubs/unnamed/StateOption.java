/*
 * Stand-in for a pigeon enum of the WebView plugin (over-scroll state); raw is the code it travels as.
 */
package unnamed;

public enum StateOption {
	ALWAYS(0),
	IF_CONTENT_SCROLLS(1),
	NEVER(2),
	UNKNOWN(3);

	public final int raw;

	StateOption(int raw) {
		this.raw = raw;
	}
}
