/*
 * Replacement for kotlinx and kotlin internals: the mark JobSupport returns while children still
 * run, and kotlin's function arity check.
 */
package unnamed;

import kotlin.jvm.internal.TypeIntrinsics;
import kotlinx.coroutines.JobSupportKt;

public final class CoroutineSupport {
	public static final Object SUSPENDED_MARK = JobSupportKt.COMPLETING_WAITING_CHILDREN;

	private CoroutineSupport() {
	}

	public static Object checkArity(int arity, Object function) {
		return TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity);
	}
}
