/*
 * Stand-in for the shared_preferences plugin's host of the async API: setDouble stores a double
 * (as its decimal string) under key in the preferences file named by options, or in
 * FlutterSharedPreferences when options is null. setDouble is a compiled suspend function: a fresh
 * call hands the write to Dispatchers.IO and suspends; the write resumes SetDoubleContinuation,
 * which sets the sign bit of its label and calls setDouble again, and the rest of label is the
 * state the call left.
 */
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import unnamed.SetDoubleContinuation;

public class SharedPreferencesAsyncApiRegistrar {
	public final Context context;

	public SharedPreferencesAsyncApiRegistrar(Context context) {
		this.context = context;
	}

	public Object setDouble(String key, double value, Object options, Continuation continuation) {
		SetDoubleContinuation frame;
		if (continuation instanceof SetDoubleContinuation
				&& (((SetDoubleContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
			frame = (SetDoubleContinuation) continuation;
			frame.label -= Integer.MIN_VALUE;
		} else {
			frame = new SetDoubleContinuation(this, continuation);
		}
		if (frame.label == 0) {
			frame.label = 1;
			String name = options == null ? SharedPreferencesApiRegistrar.PREFERENCES_NAME : (String) options;
			SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
					.putString(key, Double.toString(value));
			return SharedPreferencesApiRegistrar.commitAndSuspend(editor, frame);
		}
		ResultKt.throwOnFailure(frame.result);
		return Unit.INSTANCE;
	}
}
