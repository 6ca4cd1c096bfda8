/*
 * Holds items as a list or an ItemEntry array; the no-arg form sets flags 1 and a one-element
 * immutable list containing null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class ItemHolder {
   public final Object items;
   public final int creationFlags;

   public ItemHolder() {
      this.creationFlags = 1;
      this.items = Collections.singletonList(null);
   }

   public ItemHolder(ArrayList items) {
      this.creationFlags = 0;
      this.items = items;
   }

   public ItemHolder(int flags, ItemEntry[] entries) {
      this.creationFlags = flags;
      this.items = entries;
   }
}
