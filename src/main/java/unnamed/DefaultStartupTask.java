/*
 * Startup task whose register does nothing and whose initialize always hands the registry a
 * LayoutInfo over EmptyItems.INSTANCE.
 */
package unnamed;

import android.content.Context;

public final class DefaultStartupTask implements StartupTask {
    @Override
    public void register(ResultConsumer registry) {
    }

    @Override
    public void initialize(Context context, CallbackExecutor initializer, ResultConsumer registry) {
        registry.accept(new LayoutInfo(EmptyItems.INSTANCE));
    }
}
