/*
 * SKELETON
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ErrorHandler {
	public final Map<Long, Object> instances = new HashMap<>();

	public dk a() {
		return new TypedMessageCodec(1);
	}

	public static void report(Throwable error) {
		throw new UnsupportedOperationException("SKELETON");
	}
}
