/*
 * Replacement for kotlin's coroutine creation intrinsics: hands on to kotlin-stdlib.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineFactory {
	private CoroutineFactory() {
	}

	public static Continuation<Unit> createCoroutineUnintercepted(SuspendBlock block, Object receiver, Continuation completion) {
		return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
	}

	public static <T> Continuation<T> intercepted(Continuation<T> continuation) {
		return IntrinsicsKt.intercepted(continuation);
	}
}
