/*
 * UI-thread failure reply of InstallApkTask: answers an error carrying the caught exception.
 */
package unnamed;

public final class ActionErrorRunnable implements Runnable {
   public final int id;
   public final MethodChannel.Result callback;
   public final Exception exception;

   public ActionErrorRunnable(int id, MethodChannel.Result callback, Exception exception) {
      this.id = id;
      this.callback = callback;
      this.exception = exception;
   }

   @Override
   public final void run() {
      this.callback.error(this.exception.getClass().getSimpleName(), this.exception.getMessage(), null);
   }
}
