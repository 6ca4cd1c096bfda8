/*
 * SKELETON
 */
package io.flutter.plugins.sharedpreferences;

import java.util.List;

import kotlin.coroutines.Continuation;

public class SharedPreferencesApiRegistrar {
	public Object remove(List keys, Continuation continuation) {
		throw new UnsupportedOperationException("SKELETON");
	}
}
