/*
 * SKELETON
 */
package unnamed;

public interface CallbackExecutor {
}
