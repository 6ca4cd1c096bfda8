/*
 * Replacement for kotlinx's scheduler settings: pool sizes, idle keep-alive (ns) and name.
 */
package unnamed;

public final class SchedulerDefaults {
	public static final int corePoolSize = Math.max(2, Runtime.getRuntime().availableProcessors());
	public static final int maxPoolSize = 2097150;
	public static final long idleWorkerKeepAlive = 60_000_000_000L;
	public static final String schedulerName = "DefaultDispatcher";

	private SchedulerDefaults() {
	}
}
