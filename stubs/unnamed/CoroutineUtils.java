/*
 * Replacement for kotlinx's coroutine start and thread-context helpers: hands on to
 * kotlin-stdlib's intrinsics and kotlinx-coroutines' thread context and last-resort handling.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt;
import kotlinx.coroutines.intrinsics.CancellableKt;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class CoroutineUtils {
	private CoroutineUtils() {
	}

	// Starts the block cancellably through the context's dispatcher (kotlinx does it): a job cancelled
	// before dispatch never runs the block, and a failure while starting fails the completion.
	public static void startCoroutine(SuspendBlock block, Object receiver, Continuation completion) {
		CancellableKt.startCoroutineCancellable(block, receiver, completion);
	}

	public static Object enterContext(CoroutineContext context, Object countOrElement) {
		return ThreadContextKt.updateThreadContext(context, countOrElement);
	}

	public static void restoreContext(CoroutineContext context, Object oldState) {
		ThreadContextKt.restoreThreadContext(context, oldState);
	}

	// Last resort for an exception no handler took: the thread's uncaught-exception handler.
	public static void handleUncaughtException(CoroutineContext context, Throwable exception) {
		CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
	}
}
