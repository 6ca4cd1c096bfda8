/*
 * Replacement for kotlin's reflection types (KCallable and kin): what a reference resolves to.
 */
package unnamed;

public interface ReflectionHost {
}
