/*
 * Replacement for kotlin's COROUTINE_SUSPENDED marker: hands on to kotlin-stdlib.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ContinuationIntrinsics {
	private ContinuationIntrinsics() {
	}

	public static Object getCOROUTINE_SUSPENDED() {
		return IntrinsicsKt.getCOROUTINE_SUSPENDED();
	}
}
