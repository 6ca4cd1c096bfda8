/*
 * Resumption state for suspendFlow, with fields for the receiver, the FlowState and the
 * ValueCollector kept across suspensions.
 */
package unnamed;

public final class SuspendFlowContinuation extends ResumableContinuation {
    public SuspendFlowOwner $this_invoke;
    public FlowState state;
    public ValueCollector collector;
    public final SuspendFlowOwner owner;
    public int label;
    public Object result;

    public SuspendFlowContinuation(SuspendFlowOwner owner, ResumableContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the top bit of label before re-entering suspendFlow with a null first argument.
        this.label |= 0x80000000;
        return this.owner.suspendFlow(null, this);
    }
}
