/*
 * Replacement for kotlinx's onUndeliveredElement callback: gets each element left in a closed channel.
 */
package unnamed;

public interface UndeliveredHandler {
	void accept(Object element, Throwable cause);
}
