/*
 * Replacement for kotlin's KotlinReflectionNotSupportedError.
 */
package unnamed;

public class ReflectionNotFoundException extends Error {
	public ReflectionNotFoundException(String message) {
		super(message);
	}
}
