/*
 * Task that installs the APK at the given path through MainActivity.installApk, then reports
 * success or the caught exception to the callback on the UI thread.
 */
package unnamed;

import io.github.calrono.gecko_bible.MainActivity;

import java.io.File;

import kotlin.Unit;

public final class InstallApkTask implements Task {

   public final MainActivity activity;

   public final String path;

   public final MethodChannel.Result callback;

   public InstallApkTask(MainActivity activity, String path, MethodChannel.Result callback) {
      this.activity = activity;
      this.path = path;
      this.callback = callback;
   }

   @Override
   public final Object run() {
      try {
         this.activity.installApk(new File(this.path));
         this.activity.runOnUiThread(new ActionRunnable(4, this.callback));
      } catch (Exception e) {
         this.activity.runOnUiThread(new ActionErrorRunnable(3, this.callback, e));
      }
      // The result is always Unit, so the outcome reaches the caller only through the callback.
      return Unit.INSTANCE;
   }
}
