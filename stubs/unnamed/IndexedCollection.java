/*
 * Replacement for a collection read by position.
 */
package unnamed;

public interface IndexedCollection {
	int getSize();

	Object get(int index);
}
