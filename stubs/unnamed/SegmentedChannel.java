/*
 * SKELETON
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SegmentedChannel {
	public static final long receiversOffset = 0;
	public static final long sendersOffset = 0;
	public static final long receiveSegmentOffset = 0;
	public static final AtomicLongFieldUpdater<SegmentedChannel> receiversUpdater =
			AtomicLongFieldUpdater.newUpdater(SegmentedChannel.class, "receivers");
	private volatile long receivers;

	public boolean close(Throwable cause, boolean cancel) { throw new UnsupportedOperationException("SKELETON"); }
	public boolean isClosed(long sendersCounter, boolean forReceive) { throw new UnsupportedOperationException("SKELETON"); }
	public Throwable closeCause() { throw new UnsupportedOperationException("SKELETON"); }
	public boolean isClosedForReceive() { throw new UnsupportedOperationException("SKELETON"); }
	public CellSegment findSegment(long id, CellSegment start) { throw new UnsupportedOperationException("SKELETON"); }
	public Object receiveFromCell(CellSegment segment, int index, long r, Object waiter) { throw new UnsupportedOperationException("SKELETON"); }
	public void awaitBufferExpansion(long index) { throw new UnsupportedOperationException("SKELETON"); }
	public long sendersCount() { throw new UnsupportedOperationException("SKELETON"); }
	public boolean send(Object element) { throw new UnsupportedOperationException("SKELETON"); }
}
