/*
 * Replacement for the job's context key: hands on to kotlinx's Job.Key.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

public final class JobKey {
	public static final CoroutineContext.Key<Job> KEY = Job.Key;

	private JobKey() {
	}
}
