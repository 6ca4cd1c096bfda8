/*
 * The four home-screen widgets, in the order whose ordinals updateAllWidgets uses as request codes:
 * the key names their layouts and looks, and receiver is their provider class.
 */
package unnamed;

import io.github.calrono.gecko_bible.ContinueWidget;
import io.github.calrono.gecko_bible.MemoryWidget;
import io.github.calrono.gecko_bible.PlanWidget;
import io.github.calrono.gecko_bible.VerseWidget;

public enum WidgetType {
   VERSE("verse", VerseWidget.class),
   CONTINUE("continue", ContinueWidget.class),
   PLAN("plan", PlanWidget.class),
   MEMORY("memory", MemoryWidget.class);

   public final String key;
   public final Class<?> receiver;

   WidgetType(String key, Class<?> receiver) {
      this.key = key;
      this.receiver = receiver;
   }
}
