/*
 * Stand-in for a pigeon enum of the WebView plugin (kind of a hit-test result); raw is the code it travels as.
 */
package unnamed;

public enum KindOption {
	IMAGE(0),
	LINK(1),
	PHONE(2),
	EMAIL(3),
	UNKNOWN(4);

	public final int raw;

	KindOption(int raw) {
		this.raw = raw;
	}
}
