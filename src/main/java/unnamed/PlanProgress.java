/*
 * The current reading plan: its key and title, the next unticked upcoming day (null when none),
 * and how many of total days are done.
 */
package unnamed;

import org.json.JSONObject;

public final class PlanProgress {
   public final String key;
   public final String title;
   public final JSONObject next;
   public final int done;
   public final int total;

   public PlanProgress(String key, String title, JSONObject next, int done, int total) {
      this.key = key;
      this.title = title;
      this.next = next;
      this.done = done;
      this.total = total;
   }
}
