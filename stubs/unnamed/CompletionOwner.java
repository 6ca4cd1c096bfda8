/*
 * Replacement for kotlinx's "complete after all children" job logic (its own is private): an
 * owner that waits on each attached child Job through the public Job.invokeOnCompletion, and
 * completes once none is left running.
 */
package unnamed;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.NonDisposableHandle;

public class CompletionOwner {
	public final CompletionState state = new CompletionState(new StateNodeList());
	public volatile boolean completed;
	public volatile Object result;

	// Adds a child to wait for; false once the owner has stopped taking children.
	public boolean attachChild(Job job) {
		return state.list.add(new ChildNode(job));
	}

	// Completes with update once every attached child has finished.
	public void completeAfterChildren(Object update) {
		new RetryResumeHandler(this, state, state.list.head, update).onFailure(null);
	}

	public static ChildNode nextChild(ChildNode node) {
		Object next = node.next;
		return next instanceof ChildNode ? (ChildNode) next : null;
	}

	// Waits on the first child from this one that is still running: its completion moves on to
	// the next. False when every one of them has already finished.
	public boolean tryWaitForChild(CompletionState state, ChildNode child, Object update) {
		for (; child != null; child = nextChild(child)) {
			RetryResumeHandler handler = new RetryResumeHandler(this, state, child, update);
			if (child.job.invokeOnCompletion(handler.isRetryable(), false, handler) != NonDisposableHandle.INSTANCE) {
				return true;
			}
		}
		return false;
	}

	public void complete(Object state) {
		result = state;
		completed = true;
	}

	// The state the owner ends in: the update, the list being closed to children by now.
	public Object finalizeState(CompletionState state, Object update) {
		return update;
	}
}
