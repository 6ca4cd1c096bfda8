/*
 * Replacement for kotlinx's buffered channel, which ChannelReceiver drains: a small unlimited
 * channel whose cells sit in a linked list of CellSegments. The senders word counts the cells sent
 * to in its low 60 bits and holds the close status in its top bits; the receivers word counts the
 * cells claimed by receivers. send and close share a lock, so once closed no cell is filled any
 * more: receivers (ChannelReceiver closes first) take what was sent before.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SegmentedChannel {
	private static final long COUNT_MASK = 0xfffffffffffffffL;
	private static final long CLOSED = 1L << 60;
	private static final long CANCELLED = 2L << 60;

	public static final long receiversOffset = offset("receivers");
	public static final long sendersOffset = offset("senders");
	public static final long receiveSegmentOffset = offset("receiveSegment");
	public static final AtomicLongFieldUpdater<SegmentedChannel> receiversUpdater =
			AtomicLongFieldUpdater.newUpdater(SegmentedChannel.class, "receivers");

	private volatile long receivers;
	private volatile long senders;
	// Receivers start looking from here; CellSegment.clearPrevious moves it on.
	private volatile CellSegment receiveSegment;
	private CellSegment sendSegment;
	private volatile Throwable closeCause;

	public SegmentedChannel() {
		receiveSegment = sendSegment = new CellSegment(this, 0);
	}

	private static long offset(String field) {
		try {
			return UnsafeHolder.UNSAFE.objectFieldOffset(SegmentedChannel.class.getDeclaredField(field));
		} catch (NoSuchFieldException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	// Puts the element in the next cell, appending a segment when the last one is full; false once closed.
	public synchronized boolean send(Object element) {
		long index = senders;
		if (index > COUNT_MASK) return false;
		if (sendSegment.id != index / ChannelConstants.SEGMENT_SIZE) {
			sendSegment = sendSegment.next = new CellSegment(this, sendSegment.id + 1);
		}
		sendSegment.cells.set((int) (index % ChannelConstants.SEGMENT_SIZE), element);
		senders = index + 1;
		return true;
	}

	// Closes the channel with the cause; cancel also stops receivers at once, leaving what is
	// buffered. Only the first call closes it and returns true.
	public synchronized boolean close(Throwable cause, boolean cancel) {
		if (senders > COUNT_MASK) return false;
		closeCause = cause;
		senders |= cancel ? CANCELLED : CLOSED;
		return true;
	}

	// Closed as of this senders word: for sending once closed at all; for receiving once cancelled,
	// or closed with every sent cell claimed.
	public boolean isClosed(long sendersCounter, boolean forReceive) {
		if (sendersCounter <= COUNT_MASK) return false;
		return !forReceive || sendersCounter >= CANCELLED || receivers >= (sendersCounter & COUNT_MASK);
	}

	public Throwable closeCause() {
		return closeCause;
	}

	public boolean isClosedForReceive() {
		return isClosed(senders, true);
	}

	// Walks on from start to the segment with this id; null when no sender reached it.
	public CellSegment findSegment(long id, CellSegment start) {
		CellSegment segment = start;
		while (segment != null && segment.id < id) {
			segment = segment.next;
		}
		return segment;
	}

	// Takes the cell's element and leaves the waiter in its place; a cell no sender filled fails.
	// Receivers never wait in a cell here, so neither SUSPENDED nor SUSPENDED_NO_WAITER comes back.
	public Object receiveFromCell(CellSegment segment, int index, long r, Object waiter) {
		Object element = segment.cells.getAndSet(index, waiter);
		return element == null ? ChannelConstants.CELL_FAILED : element;
	}

	// Only a receiver waiting in a cell (a SUSPENDED receive) comes here, and an unlimited
	// channel's buffer never has to grow for one.
	public void awaitBufferExpansion(long index) {
		Errors.fail("no receiver waits in an unlimited channel");
	}

	public long sendersCount() {
		return senders & COUNT_MASK;
	}
}
