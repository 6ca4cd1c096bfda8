/*
 * SKELETON
 */
package io.flutter.plugins.sharedpreferences;

import kotlin.coroutines.Continuation;

public class SharedPreferencesAsyncApiRegistrar {
	public Object setDouble(String key, double value, Object options, Continuation continuation) {
		throw new UnsupportedOperationException("SKELETON");
	}
}
