/*
 * Resumption state for suspendFlow, with fields for the receiver, the FlowState and the
 * ValueCollector kept across suspensions.
 */
package unnamed;

public final class SuspendFlowContinuation extends ResumableContinuation {
    public SuspendFlowOwner $this_invoke;
    public FlowState state;
    public ValueCollector collector;
    public final SuspendFlowOwner $this_suspendFlow;
    public int label;
    public Object result;

    public SuspendFlowContinuation(SuspendFlowOwner owner, ResumableContinuation continuation) {
        super(continuation);
        this.$this_suspendFlow = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the top bit of label before re-entering suspendFlow with a null first argument.
        this.label |= 0x80000000;
        return this.$this_suspendFlow.suspendFlow(null, this);
    }
}
