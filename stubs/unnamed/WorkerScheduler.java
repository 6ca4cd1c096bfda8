/*
 * Replacement for kotlinx's coroutine scheduler: a JDK thread pool of named daemon workers.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkerScheduler {
	public final ThreadPoolExecutor executor;
	private final AtomicInteger created = new AtomicInteger();

	public WorkerScheduler(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
		// The queue is unbounded, so the pool runs at most corePoolSize workers; maxPoolSize is its ceiling.
		this.executor = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maxPoolSize), idleWorkerKeepAliveNs,
				TimeUnit.NANOSECONDS, new LinkedBlockingQueue<>(), block -> {
					Thread worker = new Thread(block, schedulerName + "-worker-" + created.incrementAndGet());
					worker.setDaemon(true);
					return worker;
				});
		this.executor.allowCoreThreadTimeOut(true);
	}

	public void schedule(Runnable block, boolean tailDispatch) {
		executor.execute(block);
	}
}
