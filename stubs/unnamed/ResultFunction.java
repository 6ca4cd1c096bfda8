/*
 * SKELETON
 */
package unnamed;

public interface ResultFunction {
	Object invoke(Object result);
}
