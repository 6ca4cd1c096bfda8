/*
 * UI-thread success reply of InstallApkTask: answers true.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
   public final int id;
   public final Callback2 callback;

   public ActionRunnable(int id, Callback2 callback) {
      this.id = id;
      this.callback = callback;
   }

   @Override
   public final void run() {
      this.callback.reply(true);
   }
}
