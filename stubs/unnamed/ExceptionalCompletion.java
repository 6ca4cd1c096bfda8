/*
 * Replacement for the failed completion state: hands on to kotlinx-coroutines'
 * CompletedExceptionally. handled is the Unsafe offset of its handled flag.
 */
package unnamed;

import kotlinx.coroutines.CompletedExceptionally;

public class ExceptionalCompletion extends CompletedExceptionally {
	public static final long handled;

	static {
		try {
			handled = UnsafeHolder.UNSAFE.objectFieldOffset(CompletedExceptionally.class.getDeclaredField("_handled$volatile"));
		} catch (NoSuchFieldException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public ExceptionalCompletion(Throwable cause, boolean handled) {
		super(cause, handled);
	}
}
