/*
 * Continuation frame for the registrar's suspending remove call: on resume it stores the result in
 * result and calls remove again with itself, so the registrar can read that result and continue
 * from its saved state.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class RemoveKeysContinuation extends ContinuationBase {

   public Object result;

   public int label;

   public final SharedPreferencesApiRegistrar registrar;

   public RemoveKeysContinuation(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
      super(continuation);
      this.registrar = registrar;
   }

   @Override
   public final Object resumeSuspended(Object result) {
      this.result = result;
      // The sign bit marks the call as resumed.
      this.label |= Integer.MIN_VALUE;
      return this.registrar.remove(null, this);
   }
}
