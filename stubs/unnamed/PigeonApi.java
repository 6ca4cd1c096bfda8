/*
 * Stand-in for the WebView plugin's pigeon API host: pigeonRegistrar is its proxy registrar, which
 * also reports errors (errorHandler is the same object).
 */
package unnamed;

public class PigeonApi {
	public final ErrorHandler pigeonRegistrar;
	public final ErrorHandler errorHandler;

	public PigeonApi(ErrorHandler registrar) {
		this.pigeonRegistrar = registrar;
		this.errorHandler = registrar;
	}
}
