/*
 * Replacement for kotlinx's channel segment: SEGMENT_SIZE cells of a SegmentedChannel, numbered by
 * id and linked to the next segment.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class CellSegment {
	public final SegmentedChannel channel;
	public final long id;
	public final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(ChannelConstants.SEGMENT_SIZE);
	public volatile CellSegment next;

	public CellSegment(SegmentedChannel channel, long id) {
		this.channel = channel;
		this.id = id;
	}

	// Only a cell a receiver waited in (a SUSPENDED receive) is cleared, and no receiver waits here.
	public void onCellCleared() {
		Errors.fail("no receiver waits in an unlimited channel");
	}

	// Receivers are done with the segments before this one: the channel's receive segment moves up
	// to it, so they are no longer kept.
	public void clearPrevious() {
		CellSegment current;
		do {
			current = (CellSegment) UnsafeHolder.UNSAFE.getObjectVolatile(channel, SegmentedChannel.receiveSegmentOffset);
		} while (current.id < id && !UnsafeHolder.UNSAFE.compareAndSwapObject(channel, SegmentedChannel.receiveSegmentOffset, current, this));
	}
}
