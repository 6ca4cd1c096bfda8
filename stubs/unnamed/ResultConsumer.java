/*
 * Replacement for the registry a StartupTask hands its result to.
 */
package unnamed;

public interface ResultConsumer {
	void accept(Object result);
}
