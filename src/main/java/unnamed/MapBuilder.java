/*
 * Builds a map that keeps the order of the given entries; a later key replaces an earlier one.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilder {
   public static Map build(Entry[] entries) {
      Map<String, Object> map = new LinkedHashMap<>();
      for (Entry entry : entries) {
         map.put(entry.key, entry.value);
      }
      return map;
   }
}
