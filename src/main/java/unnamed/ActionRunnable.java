/*
 * UI-thread success reply of InstallApkTask: answers true.
 */
package unnamed;

/**
 * Holds the Dart reply for a successful install.
 */
public final class ActionRunnable implements Runnable {
   public final int id;
   public final MethodChannel.Result callback;

   public ActionRunnable(int id, MethodChannel.Result callback) {
      this.id = id;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // Posted through runOnUiThread, so the reply is sent on the UI thread; the install test
      // expects exactly [true].
      this.callback.success(true);
   }
}
