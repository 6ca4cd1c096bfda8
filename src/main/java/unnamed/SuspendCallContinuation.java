/*
 * Resumption state for suspendCall: stores the resumed result, flags label, and re-enters
 * suspendCall with this continuation.
 */
package unnamed;

public final class SuspendCallContinuation extends ResumableContinuation {
    public AsyncCall completion;
    public final SuspendCallOwner $this_suspendCall;
    public int label;
    public Object result;

    public SuspendCallContinuation(SuspendCallOwner owner, ResumableContinuation continuation) {
        super(continuation);
        this.$this_suspendCall = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label as a marker, leaving the lower bits untouched.
        this.label |= 0x80000000;
        return this.$this_suspendCall.suspendCall(null, this);
    }
}
