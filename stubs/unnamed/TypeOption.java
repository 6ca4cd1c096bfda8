/*
 * Stand-in for a pigeon enum of the WebView plugin (SSL error type); raw is the code it travels as.
 */
package unnamed;

public enum TypeOption {
	DATE_INVALID(0),
	EXPIRED(1),
	ID_MISMATCH(2),
	INVALID(3),
	NOT_YET_VALID(4),
	UNTRUSTED(5),
	UNKNOWN(6);

	public final int raw;

	TypeOption(int raw) {
		this.raw = raw;
	}
}
