/*
 * Stand-in for the shared_preferences plugin's host of the first API: remove deletes keys from
 * the app's FlutterSharedPreferences file. remove is a compiled suspend function: a fresh call
 * hands the write to Dispatchers.IO and suspends; the write resumes RemoveKeysContinuation, which
 * sets its sign bit and calls remove again, and the rest of label is the state the call left.
 */
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Dispatchers;
import unnamed.RemoveKeysContinuation;

public class SharedPreferencesApiRegistrar {
	public static final String PREFERENCES_NAME = "FlutterSharedPreferences";

	public final Context context;

	public SharedPreferencesApiRegistrar(Context context) {
		this.context = context;
	}

	// Completes with whether the removal was written.
	public Object remove(List keys, Continuation continuation) {
		RemoveKeysContinuation frame;
		if (continuation instanceof RemoveKeysContinuation
				&& (((RemoveKeysContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
			frame = (RemoveKeysContinuation) continuation;
			frame.label -= Integer.MIN_VALUE;
		} else {
			frame = new RemoveKeysContinuation(this, continuation);
		}
		if (frame.label == 0) {
			frame.label = 1;
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
			for (Object key : keys) {
				editor.remove((String) key);
			}
			return commitAndSuspend(editor, frame);
		}
		ResultKt.throwOnFailure(frame.result);
		return frame.result;
	}

	// The one suspension of both registrars: commits the edit on Dispatchers.IO, then resumes the
	// frame with whether it was written, or with the failure.
	static Object commitAndSuspend(SharedPreferences.Editor editor, ContinuationImpl frame) {
		Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
			Object written;
			try {
				written = editor.commit();
			} catch (Throwable error) {
				written = ResultKt.createFailure(error);
			}
			frame.intercepted().resumeWith(written);
		});
		return IntrinsicsKt.getCOROUTINE_SUSPENDED();
	}
}
