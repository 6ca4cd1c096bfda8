/*
 * Checks under Robolectric that two registrar calls first return the coroutine-suspended marker
 * and then complete through one shared continuation. remove must delete only the listed keys from
 * the FlutterSharedPreferences file, and setDouble must store a value in the file it is named. The
 * continuation completes a CompletableFuture, so each test waits up to ten seconds for the result
 * the call hands back.
 */
package io.flutter.plugins.sharedpreferences;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesRegistrarTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final CompletableFuture<Object> done = new CompletableFuture<>();
	/**
	 * Each test gets a fresh instance, so done completes once per test with whatever value
	 * resumeWith is given.
	 */
	private final Continuation<Object> completion = new Continuation<Object>() {
		public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
		public void resumeWith(Object result) { done.complete(result); }
	};

	// Each call suspends on the write and finishes through its frame (RemoveKeysContinuation,
	// SetDoubleContinuation), which hands the result to the caller's continuation.
	@Test
	public void removeDeletesKeys() throws Exception {
		SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
		// commit writes synchronously, so all three keys are stored before remove runs.
		prefs.edit().putString("a", "1").putString("b", "2").putString("c", "3").commit();
		Object first = new SharedPreferencesApiRegistrar(context).remove(Arrays.asList("a", "b"), completion);
		assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), first);
		assertEquals(true, done.get(10, TimeUnit.SECONDS));
		assertFalse(prefs.contains("a") || prefs.contains("b"));
		assertTrue(prefs.contains("c"));
	}

	@Test
	public void setDoubleStoresInTheNamedFile() throws Exception {
		Object first = new SharedPreferencesAsyncApiRegistrar(context).setDouble("d", 0.1, "own_file", completion);
		assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), first);
		assertSame(Unit.INSTANCE, done.get(10, TimeUnit.SECONDS));
		// The value is read back with getString and parsed, so the check is that its stored text
		// parses back to exactly 0.1 (delta 0).
		assertEquals(0.1, Double.parseDouble(context.getSharedPreferences("own_file", Context.MODE_PRIVATE).getString("d", null)), 0);
	}
}
