/*
 * Stand-in for a pigeon enum of the WebView plugin (mixed content style); raw is the code it travels as.
 */
package unnamed;

public enum StyleOption {
	ALWAYS_ALLOW(0),
	COMPATIBILITY_MODE(1),
	NEVER_ALLOW(2),
	UNKNOWN(3);

	public final int raw;

	StyleOption(int raw) {
		this.raw = raw;
	}
}
