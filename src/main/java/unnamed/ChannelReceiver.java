/*
 * Runs once with the closing cause. It tells the handler, closes the underlying SegmentedChannel
 * with that cause, then keeps receiving whatever is still buffered and passes each element, with
 * the cause, to the undelivered handler. Each pass reads the receiver and sender counters. A
 * closed channel, an empty buffer or a suspended cell yields no element, and that ends the loop
 * with Unit.
 */
package unnamed;

import kotlin.Unit;

import sun.misc.Unsafe;

public final class ChannelReceiver implements Invokable {
	public final ChannelHandler handler;
	public final ChannelRef channel;
	public final UndeliveredHandler onUndelivered;

	public ChannelReceiver(ChannelHandler channelHandler, ChannelRef channelRef, UndeliveredHandler undeliveredHandler) {
		this.handler = channelHandler;
		this.channel = channelRef;
		this.onUndelivered = undeliveredHandler;
	}

	@Override
	public final Object invoke(Object argument) {
		Throwable cause = (Throwable) argument;

		handler.onClosed(cause);
		SegmentedChannel bufferedChannel = (SegmentedChannel) channel.channel;
		bufferedChannel.close(cause, false);
		// Drain the elements still buffered and hand each one to the undelivered-element handler.
		while (true) {
			Object tryReceive = ResultMarkers.FAILED;
			Unsafe unsafe = UnsafeHolder.UNSAFE;
			long receiversCounter = unsafe.getLongVolatile(bufferedChannel, SegmentedChannel.receiversOffset);
			long sendersCounter = unsafe.getLongVolatile(bufferedChannel, SegmentedChannel.sendersOffset);
			Object element = null;
			if (bufferedChannel.isClosed(sendersCounter, true)) {
				tryReceive = new ClosedResult(bufferedChannel.closeCause());
			} else if (receiversCounter < (sendersCounter & 0xfffffffffffffffL)) {
				MarkerSymbol waiter = ChannelConstants.INTERRUPTED_RECEIVER;
				CellSegment segment = (CellSegment) unsafe.getObjectVolatile(bufferedChannel, SegmentedChannel.receiveSegmentOffset);
				while (true) {
					if (bufferedChannel.isClosedForReceive()) {
						tryReceive = new ClosedResult(bufferedChannel.closeCause());
						break;
					}
					// Each claimed index splits into a segment id and a cell position. For
					// example, if the segment size were 32, index 70 would be segment 2, cell 6.
					long index = SegmentedChannel.receiversUpdater.getAndIncrement(bufferedChannel);
					long segmentSize = ChannelConstants.SEGMENT_SIZE;
					long segmentId = index / segmentSize;
					int cellIndex = (int) (index % segmentSize);
					if (segment.id != segmentId) {
						CellSegment found = bufferedChannel.findSegment(segmentId, segment);
						if (found == null) {
							// If no segment exists for that id, a new index is claimed and the
							// loop retries.
							continue;
						}
						segment = found;
					}
					Object cell = bufferedChannel.receiveFromCell(segment, cellIndex, index, waiter);
					if (cell == ChannelConstants.SUSPENDED) {
						SuspendedWaiter suspendedWaiter;
						if ((Object) waiter instanceof SuspendedWaiter) {
							suspendedWaiter = (SuspendedWaiter) (Object) waiter;
						} else {
							suspendedWaiter = null;
						}
						if (suspendedWaiter != null) {
							suspendedWaiter.registerCancellation(segment, cellIndex);
						}
						// A suspended cell leaves tryReceive holding the FAILED result, so no
						// element is drained and the outer loop stops.
						bufferedChannel.awaitBufferExpansion(index);
						segment.onCellCleared();
						break;
					}
					if (cell == ChannelConstants.CELL_FAILED) {
						// A failed cell is skipped. The previous segment is cleared only if the
						// index is still below the sender count.
						if (index < bufferedChannel.sendersCount()) {
							segment.clearPrevious();
						}
						continue;
					}
					if (cell != ChannelConstants.SUSPENDED_NO_WAITER) {
						segment.clearPrevious();
						tryReceive = cell;
						break;
					}
					Errors.fail("unexpected");
					tryReceive = null;
					break;
				}
			}

			// Any ResultMarker counts as no element, and having no element ends the drain.
			if (!(tryReceive instanceof ResultMarker)) {
				element = tryReceive;
			}
			if (element == null) {
				return Unit.INSTANCE;
			}
			onUndelivered.accept(element, cause);
		}
	}

}
