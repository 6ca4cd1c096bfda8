/*
 * SKELETON
 */
package unnamed;

public interface Reflective extends ReflectionHost {
	ReflectionHost getReflectionTarget();

	Object callReflectively(Object argument);
}
