/*
 * Widget provider that turns app and system broadcasts into changes in the "gecko_widgets" shared
 * preferences and then redraws every widget through WidgetUtils.updateAllWidgets. The verse and
 * memory actions advance a counter that resets each day, mark-read appends a plan and day tick to
 * a JSON array, and time or timezone changes only redraw. Any other action goes to the platform
 * dispatch, which calls onUpdate and onAppWidgetOptionsChanged.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base {@link AppWidgetProvider}. Handles broadcasts to mutate state then refresh.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

   @Override
   public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      // Every widget is redrawn, not only the ids passed in.
      WidgetUtils.updateAllWidgets(context);
   }

   @Override
   public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
      WidgetUtils.updateAllWidgets(context);
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      try {
         String action = intent.getAction();
         if (action != null) {
            switch (action) {
            case "io.github.exampleuser.gecko_bible.ANOTHER_VERSE": {
               SharedPreferences sp = context.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE);
               int shift = 0;
               // The stored shift carries over only when it was saved today, so a missing day (-1)
               // or an older day resets it and the first tap of a day stores shift 1.
               if (sp.getLong("shiftDay", -1L) == WidgetUtils.todayEpochDay()) {
                  shift = sp.getInt("shift", 0);
               }

               // Day and shift are written together, so the redraw that follows sees a matching
               // pair.
               context.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE).edit().putLong("shiftDay", WidgetUtils.todayEpochDay()).putInt("shift", shift + 1).apply();
               WidgetUtils.updateAllWidgets(context);
               return;
            }
            case "io.github.exampleuser.gecko_bible.REFRESH_WIDGETS":
               WidgetUtils.updateAllWidgets(context);
               return;
            case "io.github.exampleuser.gecko_bible.ANOTHER_MEMORY": {
               SharedPreferences sp = context.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE);
               int memoryShift = 0;
               // This is the same daily counter as the verse action, kept under its own keys so
               // the two advance separately.
               if (sp.getLong("memoryDay", -1L) == WidgetUtils.todayEpochDay()) {
                  memoryShift = sp.getInt("memoryShift", 0);
               }

               context.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE).edit().putLong("memoryDay", WidgetUtils.todayEpochDay()).putInt("memoryShift", memoryShift + 1).apply();
               WidgetUtils.updateAllWidgets(context);
               return;
            }
            case "io.github.exampleuser.gecko_bible.MARK_READ": {
               String planId = intent.getStringExtra("gecko.plan");
               int day = intent.getIntExtra("gecko.day", -1);
               // A missing plan id, or a day left at its default of -1, is ignored and nothing is
               // redrawn.
               if (planId != null && day >= 0) {
                  JSONArray ticks = WidgetUtils.loadTicks(context);
                  int length = ticks.length();
                  // The linear scan keeps ticks unique per plan and day, and a duplicate returns
                  // before anything is written.
                  for (int i = 0; i < length; i++) {
                     JSONObject tick = ticks.optJSONObject(i);
                     if (tick != null && StringUtils.areEqual(tick.optString("plan"), planId) && tick.optInt("day") == day) {
                        // Already marked as read.
                        return;
                     }
                  }

                  ticks.put((new JSONObject()).put("plan", planId).put("day", day));
                  context.getSharedPreferences("gecko_widgets", Context.MODE_PRIVATE).edit().putString("ticks", ticks.toString()).apply();
                  WidgetUtils.updateAllWidgets(context);
               }
               return;
            }
            case "android.intent.action.TIMEZONE_CHANGED":
               WidgetUtils.updateAllWidgets(context);
               return;
            case "android.intent.action.TIME_SET":
               WidgetUtils.updateAllWidgets(context);
               return;
            default:
               break;
            }
         }
         // A null or unhandled action reaches the base class, which dispatches the standard widget
         // broadcasts.
         super.onReceive(context, intent);
      } catch (Throwable thrown) {
         // Any throwable, including a checked JSONException from put, propagates unchanged rather
         // than wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
