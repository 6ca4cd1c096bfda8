/*
 * Continuation that resumes a suspended registrar.setDouble call. invokeSuspend stores the resumed
 * value in result, sets the top bit of label, and re-enters setDouble with placeholder arguments
 * and itself as continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetDoubleContinuation extends ContinuationBase {
	public Object result;
	public int label;

	public SetDoubleContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
		super(continuation);
		this.registrar = sharedPreferencesAsyncApiRegistrar;
	}

	public final SharedPreferencesAsyncApiRegistrar registrar;

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= 0x80000000;
		return registrar.setDouble(null, 0.0d, null, this);
	}

}
