/*
 * SKELETON
 */
package unnamed;

public interface ReflectionHost {
}
