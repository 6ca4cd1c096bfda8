/*
 * Completion handler that, on failure, moves on to the next child after four and waits on it if
 * possible; otherwise it completes the owner with its finalized state.
 */
package unnamed;

public final class RetryResumeHandler extends CompletionHandlerBase {
   public final CompletionOwner owner;
   public final CompletionState state;
   public final ChildNode four;
   public final Object object;

   public RetryResumeHandler(CompletionOwner owner, CompletionState state, ChildNode four, Object object) {
      this.owner = owner;
      this.state = state;
      this.four = four;
      this.object = object;
   }

   @Override
   public boolean isRetryable() {
      return false;
   }

   @Override
   public void onFailure(Throwable cause) {
      ChildNode child = CompletionOwner.nextChild(this.four);
      CompletionOwner owner = this.owner;
      CompletionState state = this.state;
      Object update = this.object;
      boolean waiting;
      if (child != null) {
         waiting = owner.tryWaitForChild(state, child, update);
      } else {
         waiting = false;
      }

      // No child took the wait: close the list with token 2, then look once more so a child added
      // before closing is still waited for.
      if (!waiting) {
         CloseToken token = new CloseToken(2);
         state.list.closeWith(token, 2);
         child = CompletionOwner.nextChild(this.four);
         if (child != null) {
            waiting = owner.tryWaitForChild(state, child, update);
         } else {
            waiting = false;
         }

         // The owner is completed only when no child is left.
         if (!waiting) {
            owner.complete(owner.finalizeState(state, update));
         }
      }

   }
}
