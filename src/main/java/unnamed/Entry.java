/*
 * One key and value for MapBuilder.
 */
package unnamed;

public final class Entry {
   public final String key;
   public final Object value;

   public Entry(String key, Object value) {
      this.key = key;
      this.value = value;
   }
}
