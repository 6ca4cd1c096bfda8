/*
 * Runnable built from a worker and an id, neither of which it keeps.
 */
package unnamed;

public final class RunnableTask implements Runnable {

   public RunnableTask(Worker worker, int id) {
   }

   // Intentionally does nothing.
   @Override
   public final void run() {
   }

}
