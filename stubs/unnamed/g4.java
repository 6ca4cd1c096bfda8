/*
 * Stand-in for the WebView plugin's pigeon API host: a is its proxy registrar, which also reports
 * errors (errorHandler is the same object).
 */
package unnamed;

public class g4 {
	public final ErrorHandler a;
	public final ErrorHandler errorHandler;

	public g4(ErrorHandler registrar) {
		this.a = registrar;
		this.errorHandler = registrar;
	}
}
