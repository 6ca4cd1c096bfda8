/*
 * SKELETON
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
