/*
 * Replacement for kotlin's string template concatenation.
 */
package unnamed;

public final class StringFormatting {
	private StringFormatting() {
	}

	public static String concat(String first, int second, String third, int fourth) {
		return first + second + third + fourth;
	}
}
