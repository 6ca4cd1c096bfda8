/*
 * Resumption state for suspendCall: stores the resumed result, flags label, and re-enters
 * suspendCall with this continuation.
 */
package unnamed;

public final class SuspendCallContinuation extends ResumableContinuation {
    public AsyncCall completion;
    public final SuspendCallOwner owner;
    public int label;
    public Object result;

    public SuspendCallContinuation(SuspendCallOwner owner, ResumableContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label as a marker, leaving the lower bits untouched.
        this.label |= 0x80000000;
        return this.owner.suspendCall(null, this);
    }
}
