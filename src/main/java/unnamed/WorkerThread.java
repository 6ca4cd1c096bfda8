/*
 * Thread that runs one Task.
 */
package unnamed;

public final class WorkerThread extends Thread {
   public final Task task;

   public WorkerThread(Task task) {
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.run();
   }
}
