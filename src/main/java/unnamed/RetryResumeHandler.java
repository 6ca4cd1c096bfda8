/*
 * Completion handler that, on failure, moves on to the child after the one it watches and waits on
 * it if possible; otherwise it completes the owner with its finalized state.
 */
package unnamed;

public final class RetryResumeHandler extends CompletionHandlerBase {
   public final CompletionOwner owner;
   public final CompletionState state;
   public final ChildNode child;
   public final Object proposedUpdate;

   public RetryResumeHandler(CompletionOwner owner, CompletionState state, ChildNode child, Object proposedUpdate) {
      this.owner = owner;
      this.state = state;
      this.child = child;
      this.proposedUpdate = proposedUpdate;
   }

   @Override
   public boolean isRetryable() {
      return false;
   }

   @Override
   public void onFailure(Throwable cause) {
      ChildNode child = CompletionOwner.nextChild(this.child);
      CompletionOwner owner = this.owner;
      CompletionState state = this.state;
      Object update = this.proposedUpdate;
      boolean waiting;
      if (child != null) {
         waiting = owner.tryWaitForChild(state, child, update);
      } else {
         waiting = false;
      }

      // No child took the wait: close the list to children, then look once more so a child added
      // before closing is still waited for.
      if (!waiting) {
         CloseToken token = new CloseToken(StateNodeList.CHILDREN);
         state.list.closeWith(token, StateNodeList.CHILDREN);
         child = CompletionOwner.nextChild(this.child);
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
