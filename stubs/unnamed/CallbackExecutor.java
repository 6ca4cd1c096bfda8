/*
 * Replacement for the initializer StartupTask.initialize takes; DefaultStartupTask never uses it:
 * the plainest type.
 */
package unnamed;

public interface CallbackExecutor {
}
