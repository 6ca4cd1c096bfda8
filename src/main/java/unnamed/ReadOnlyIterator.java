/*
 * Iterates read-only over either an IndexedCollection (type 0) or an Object array (any other
 * type), with index as the shared cursor; remove always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyIterator implements Iterator, ReadOnlyMarker {
    /**
     * Position of the next element; next advances it and hasNext reads it.
     */
    public int index;
    public final int type;
    public final Object collection;

    public ReadOnlyIterator(int type, Object collection) {
        this.type = type;
        this.collection = collection;
    }

    @Override
    public final void remove() {
        switch (this.type) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        boolean result = false;
        int type = this.type;
        Object collection = this.collection;
        switch (type) {
            case 0:
                if (this.index < ((IndexedCollection) collection).getSize()) {
                    result = true;
                }
                return result;
            default:
                if (this.index < ((Object[]) collection).length) {
                    result = true;
                }
                return result;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        int type = this.type;
        Object collection = this.collection;
        switch (type) {
            case 0:
                // For an IndexedCollection the bounds are checked first against getSize, so a call
                // past the end throws NoSuchElementException without moving index.
                if (hasNext()) {
                    int current = this.index;
                    this.index = current + 1;
                    return ((IndexedCollection) collection).get(current);
                }
                throw new NoSuchElementException();
            default:
                // For arrays the access itself does the bounds check: past the end, index is
                // bumped, the array throws, and the catch undoes the bump before rethrowing as
                // NoSuchElementException. For example, with length 2, index goes from 2 to 3 and
                // back to 2.
                try {
                    Object[] items = (Object[]) collection;
                    int current = this.index;
                    this.index = current + 1;
                    return items[current];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }
}
