/*
 * A job body run off the UI thread by WorkerThread; its outcome goes to a callback, not the result.
 */
package unnamed;

public interface Task {
   Object run();
}
