/*
 * Replacement for a kotlin callable reference seen as reflection: it names its reflection target
 * and is called through it.
 */
package unnamed;

public interface Reflective extends ReflectionHost {
	ReflectionHost getReflectionTarget();

	Object callReflectively(Object argument);
}
