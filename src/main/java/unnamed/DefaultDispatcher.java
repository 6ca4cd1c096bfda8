/*
 * Process-wide singleton dispatcher that hands every block to one WorkerScheduler built from
 * SchedulerDefaults; it ignores the dispatch context and refuses to close.
 */
package unnamed;

public final class DefaultDispatcher extends TaskDispatcher {
    public static final DefaultDispatcher INSTANCE;
    public WorkerScheduler scheduler;

    public DefaultDispatcher() {
    }

    static {
        // Built in the static initializer, so scheduler is set before INSTANCE is published.
        DefaultDispatcher instance = new DefaultDispatcher();
        instance.scheduler = new WorkerScheduler(SchedulerDefaults.corePoolSize, SchedulerDefaults.maxPoolSize, SchedulerDefaults.idleWorkerKeepAlive, SchedulerDefaults.schedulerName);
        INSTANCE = instance;
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        this.scheduler.schedule(block, false);
    }

    public final String toString() {
        return "Dispatchers.Default";
    }

    public final void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }
}
