/*
 * Task that saves the activity's data to a file at the given path, then reports success or the
 * caught exception to the callback on the UI thread.
 */
package unnamed;

import io.github.calrono.gecko_bible.MainActivity;

import java.io.File;

import kotlin.Unit;

public final class SaveFileTask implements Task {

   public final MainActivity activity;

   public final String path;

   public final Callback2 callback;

   public SaveFileTask(MainActivity activity, String path, Callback2 callback) {
      this.activity = activity;
      this.path = path;
      this.callback = callback;
   }

   @Override
   public final Object writeFile() {
      MainActivity activity = this.activity;
      String path = this.path;
      Callback2 callback = this.callback;
      try {
         activity.installApk(new File(path));
         activity.runOnUiThread(new ActionRunnable(4, callback));
      } catch (Exception e) {
         activity.runOnUiThread(new ActionErrorRunnable(3, callback, e));
      }
      // The result is always Unit, so the outcome reaches the caller only through the callback.
      return Unit.INSTANCE;
   }
}
