/*
 * Startup hook with a register step and an initialize step that share a ResultConsumer registry.
 */
package unnamed;

import android.content.Context;

public interface StartupTask {
    void register(ResultConsumer registry);
    void initialize(Context context, CallbackExecutor initializer, ResultConsumer registry);
}
