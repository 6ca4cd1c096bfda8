/*
 * Array whose slots are each read and written atomically and which grows on demand; a read past
 * the current length returns null instead of failing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableAtomicArray {
   /**
    * Volatile so that readers see the replacement array after growth, and each method reads it
    * once to work on a single array.
    */
   private volatile AtomicReferenceArray<Object> array;

   public GrowableAtomicArray(int size) {
      super();
      this.array = new AtomicReferenceArray<>(size);
   }

   public final int getSize() {
      return this.array.length();
   }

   public final Object get(int index) {
      AtomicReferenceArray<Object> array = this.array;
      return index < array.length() ? array.get(index) : null;
   }

   public final void put(int index, Element value) {
      AtomicReferenceArray<Object> array = this.array;
      int curSize = array.length();
      if (index < curSize) {
         array.set(index, value);
      } else {
         // Grow to at least twice the current length.
         int newSize = index + 1 < curSize * 2 ? curSize * 2 : index + 1;
         AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newSize);

         int i;
         for(i = 0; i < curSize; ++i) {
            newArray.set(i, array.get(i));
         }

         newArray.set(index, value);
         this.array = newArray;
      }
   }
}
