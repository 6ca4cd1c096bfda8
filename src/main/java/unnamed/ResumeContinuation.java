/*
 * Continuation frame for a suspending execute call on a SuspendHost: on resume it stores the
 * result in argument and calls execute again with itself, so the host can read that result and
 * continue from the state kept in these fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation extends ContinuationBase {

   public Object argument;

   public int stateBits;

   public Object cachedResult;

   public SuspendHost stateHolder;

   public final SuspendHost delegate;

   public ResumeContinuation(SuspendHost host, Continuation continuation) {
      super(continuation);
      this.delegate = host;
   }

   @Override
   public final Object resumeSuspended(Object result) {
      this.argument = result;
      // The sign bit marks the call as resumed.
      this.stateBits |= Integer.MIN_VALUE;
      return this.delegate.execute(null, this);
   }
}
