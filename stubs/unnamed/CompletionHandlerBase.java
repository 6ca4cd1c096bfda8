/*
 * Replacement for kotlinx's completion handler node: a Job completion handler (Function1) whose
 * onFailure gets the job's cause (null when it succeeded); isRetryable says whether it runs as
 * soon as the job starts cancelling rather than once it is complete.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class CompletionHandlerBase implements Function1<Throwable, Unit> {
	public abstract boolean isRetryable();

	public abstract void onFailure(Throwable cause);

	@Override
	public final Unit invoke(Throwable cause) {
		onFailure(cause);
		return Unit.INSTANCE;
	}
}
