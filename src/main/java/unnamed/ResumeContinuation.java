/*
 * Continuation frame for a suspending execute call on a SuspendHost: on resume it stores the
 * result in result and calls execute again with itself, so the host can read that result and
 * continue from the state kept in these fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation extends ContinuationBase {

   public Object result;

   public int label;

   public Object cachedResult;

   public SuspendHost stateHolder;

   public final SuspendHost host;

   public ResumeContinuation(SuspendHost host, Continuation continuation) {
      super(continuation);
      this.host = host;
   }

   @Override
   public final Object resumeSuspended(Object result) {
      this.result = result;
      // The sign bit marks the call as resumed.
      this.label |= Integer.MIN_VALUE;
      return this.host.execute(null, this);
   }
}
