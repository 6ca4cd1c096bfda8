/*
 * Exercises the coroutine core built on AbstractCoroutine. It covers how each start mode runs or
 * skips a block and how parents and children complete through kotlinx Jobs. It also covers where
 * uncaught completion-handler failures go, DefaultDispatcher's worker threads, CompletionOwner
 * waiting for live children, and continuation frames re-entering their owner. Co records the
 * result or failure and releases a latch, so tests that dispatch to other threads can wait.
 * Undispatched tests read the fields as soon as run returns.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.JobKt;
import org.junit.Test;

public class CoroutineInternalsTest {
	static final CoroutineContext EMPTY = EmptyCoroutineContext.INSTANCE;

	/**
	 * Both the success and the cancellation callback count down done, so await returns on either
	 * outcome.
	 */
	static class Co extends AbstractCoroutine {
		final CountDownLatch done = new CountDownLatch(1);
		volatile Object success;
		volatile Throwable failure;

		Co(CoroutineContext context) {
			super(new DispatchContext(context), true);
		}

		@Override
		public void onSuccess(Object result) {
			success = result;
			done.countDown();
		}

		@Override
		public void onCancelled(Throwable th, boolean cancellation) {
			failure = th;
			done.countDown();
		}

		/**
		 * Passes itself as the receiver, which lets a block reach its own coroutine, as
		 * parentWaitsForChildren does with p.
		 */
		Co run(StartMode mode, SuspendBlock block) {
			start(mode, this, block);
			return this;
		}
	}

	static String threadName() {
		return Thread.currentThread().getName();
	}

	@Test
	public void startModesReportSuccessAndFailure() throws Exception {
		// DEFAULT and ATOMIC both hand the block to a worker thread, so the test waits up to 5 s
		// on the latch.
		for (StartMode mode : new StartMode[] {StartMode.DEFAULT, StartMode.ATOMIC}) {
			Co co = new Co(DefaultDispatcher.INSTANCE).run(mode, (r, c) -> threadName());
			assertTrue(co.done.await(5, TimeUnit.SECONDS));
			assertTrue((String) co.success, ((String) co.success).startsWith("DefaultDispatcher-worker-"));
		}
		// UNDISPATCHED runs the block on the calling thread before run returns, so success is
		// already set.
		assertEquals(threadName(), new Co(EMPTY).run(StartMode.UNDISPATCHED, (r, c) -> threadName()).success);
		// LAZY does not run the block at start. Cancelling it and then resuming it ends with the
		// cancellation message, and the block never runs.
		Co lazy = new Co(EMPTY).run(StartMode.LAZY, (r, c) -> { throw new AssertionError(); });
		assertFalse(lazy.isCompleted());
		lazy.cancel(null);
		lazy.resumeWith(1);
		assertEquals("Co was cancelled", lazy.failure.getMessage());
		IllegalStateException boom = new IllegalStateException();
		assertSame(boom, new Co(EMPTY).run(StartMode.UNDISPATCHED, (r, c) -> { throw boom; }).failure);
	}

	@Test
	public void cancelledDefaultStartSkipsBlockAndKotlinxJobIsParent() {
		// This dispatcher only queues blocks, which lets the test cancel a coroutine before
		// anything runs. With reject set, it throws instead.
		List<Runnable> queued = new ArrayList<>();
		IllegalStateException boom = new IllegalStateException();
		boolean[] reject = {false};
		CoroutineDispatcher queue = new CoroutineDispatcher() {
			@Override
			public void dispatch(CoroutineContext context, Runnable block) {
				if (reject[0]) throw boom;
				queued.add(block);
			}
		};
		List<StartMode> ran = new ArrayList<>();
		for (StartMode mode : new StartMode[] {StartMode.DEFAULT, StartMode.ATOMIC}) {
			Co co = new Co(queue).run(mode, (r, c) -> ran.add(mode));
			co.cancel(null);
			// The queued task runs after the cancel. DEFAULT skips the block, ATOMIC still runs
			// it, and both end as cancelled.
			queued.remove(0).run();
			assertTrue(co.failure instanceof CancellationException);
		}
		assertEquals(List.of(StartMode.ATOMIC), ran);
		reject[0] = true;
		Co failed = new Co(queue);
		// A dispatcher failure during start propagates out of run and also becomes the coroutine's
		// failure.
		assertSame(boom, assertThrows(IllegalStateException.class, () -> failed.run(StartMode.DEFAULT, (r, c) -> 1)));
		assertSame(boom, failed.failure);

		CompletableJob parent = JobKt.Job(null), doomed = JobKt.Job(null);
		Co child = new Co(parent), cancelled = new Co(doomed);
		// Each Co joins its Job as a child. Completing parent therefore finishes only once child
		// does, and cancelling doomed cancels its child too.
		parent.complete();
		assertFalse(parent.isCompleted());
		child.resumeWith("child");
		assertTrue(parent.isCompleted());
		doomed.cancel(null);
		assertTrue(cancelled.isCancelled());
	}

	@Test
	public void parentWaitsForChildren() {
		Co[] child = new Co[1];
		// The child is created lazily in the parent's context. The parent's block returns, but the
		// parent stays incomplete until the child is resumed.
		Co parent = new Co(EMPTY).run(StartMode.UNDISPATCHED, (p, c) -> {
			child[0] = new Co(((Co) p).getContext()).run(StartMode.LAZY, (r, c2) -> { throw new AssertionError(); });
			return "parent";
		});
		assertNull(parent.success);
		child[0].resumeWith("child");
		assertEquals("child", child[0].success);
		assertEquals("parent", parent.success);
	}

	@Test
	public void uncaughtFailureGoesToHandlerElseLastResort() {
		List<Throwable> got = new ArrayList<>();
		IllegalStateException boom = new IllegalStateException();
		CoroutineContext[] contexts = {CoroutineExceptionHandlerKt.CoroutineExceptionHandler((context, exception) -> {
			got.add(exception);
			return Unit.INSTANCE;
		}), EMPTY, CoroutineExceptionHandlerKt.CoroutineExceptionHandler((context, exception) -> {
			throw new IllegalArgumentException();
		})};
		Thread thread = Thread.currentThread();
		Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
		// Catches whatever reaches the thread's uncaught-exception handler. The finally block
		// restores the runner's own handler.
		thread.setUncaughtExceptionHandler((t, e) -> got.add(e));
		try {
			// Order of got: the installed handler takes the first failure, and the empty context
			// falls to the thread handler. The throwing handler leads to an error that has the
			// handler's exception as cause and the original suppressed. In each case, boom sits
			// two causes deep.
			for (CoroutineContext context : contexts) {
				Co co = new Co(context);
				co.invokeOnCompletion(cause -> { throw boom; });
				co.run(StartMode.UNDISPATCHED, (r, c) -> 1);
			}
		} finally {
			thread.setUncaughtExceptionHandler(old);
		}
		assertSame(boom, got.get(0).getCause().getCause());
		assertSame(boom, got.get(1).getCause().getCause());
		assertEquals("Exception while trying to handle coroutine exception", got.get(2).getMessage());
		assertTrue(got.get(2).getCause() instanceof IllegalArgumentException);
		assertSame(boom, got.get(2).getSuppressed()[0].getCause().getCause());
	}

	@Test
	public void defaultDispatcherRunsOnWorkers() throws Exception {
		ArrayBlockingQueue<String> ran = new ArrayBlockingQueue<>(1);
		// The block runs on a pool thread whose name starts with DefaultDispatcher-worker-.
		// Closing this shared dispatcher is refused.
		DefaultDispatcher.INSTANCE.dispatch(EMPTY, () -> ran.add(threadName()));
		assertTrue(ran.poll(5, TimeUnit.SECONDS).startsWith("DefaultDispatcher-worker-"));
		assertEquals("Dispatchers.Default", DefaultDispatcher.INSTANCE.toString());
		assertThrows(UnsupportedOperationException.class, DefaultDispatcher.INSTANCE::close);
	}

	@Test
	public void ownerCompletesAfterLastLiveChild() {
		CompletionOwner owner = new CompletionOwner();
		CompletableJob a = JobKt.Job(null), b = JobKt.Job(null), c = JobKt.Job(null), d = JobKt.Job(null);
		// c completes before completeAfterChildren, so only a, b and the later-attached d hold the
		// owner back. Once the owner completes, attachChild refuses new children.
		assertTrue(owner.attachChild(a) && owner.attachChild(b) && owner.attachChild(c));
		c.complete();
		owner.completeAfterChildren("done");
		a.complete();
		owner.attachChild(d);
		b.complete();
		assertFalse(owner.completed);
		d.complete();
		assertEquals("done", owner.result);
		assertFalse(owner.attachChild(JobKt.Job(null)));
		CompletionOwner childless = new CompletionOwner();
		// With no children, the result is set at once.
		childless.completeAfterChildren(1);
		assertEquals(1, childless.result);
		assertEquals("Empty{Active} Empty{New}", new EmptyState(true) + " " + new EmptyState(false));
	}

	@Test
	public void framesStoreValueAndReenterOwner() {
		List<Object> out = new ArrayList<>();
		Continuation<Object> end = new Continuation<Object>() {
			public CoroutineContext getContext() {
				return EMPTY;
			}

			public void resumeWith(Object result) {
				out.add(result);
			}
		};
		// Each lambda answers only when it sees a negative label. The output therefore shows that
		// resumeWith stored the value in result and marked the frame before re-entering its owner.
		// The returned string then resumes end.
		new ResumeContinuation((a, f) -> ((ResumeContinuation) f).label < 0 ? "h" + ((ResumeContinuation) f).result : null, end)
				.resumeWith(1);
		new StateContinuation((a, f) -> ((StateContinuation) f).label < 0 ? "w" + ((StateContinuation) f).result : null, end)
				.resumeWith(2);
		// The inner call frame's "c3" resumes outer, which prefixes f and passes "fc3" through
		// ResumableContinuation on to end.
		SuspendFlowContinuation outer = new SuspendFlowContinuation(
				(a, f) -> ((SuspendFlowContinuation) f).label < 0 ? "f" + ((SuspendFlowContinuation) f).result : null,
				new ResumableContinuation(end) {
					@Override
					public Object resumeSuspended(Object result) {
						return result;
					}
				});
		new SuspendCallContinuation((a, f) -> ((SuspendCallContinuation) f).label < 0 ? "c" + ((SuspendCallContinuation) f).result : null, outer)
				.resumeWith(3);
		assertEquals(List.of("h1", "w2", "fc3"), out);
	}
}
