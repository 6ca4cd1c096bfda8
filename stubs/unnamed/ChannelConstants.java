/*
 * Replacement for kotlinx's channel constants: the segment size, the receive-cell outcomes
 * ChannelReceiver tells apart, and the BufferedChannelIterator markers that emitAllFromChannel
 * reads.
 */
package unnamed;

public final class ChannelConstants {
	public static final int SEGMENT_SIZE = 32;
	public static final MarkerSymbol INTERRUPTED_RECEIVER = new MarkerSymbol("INTERRUPTED_RCV");
	public static final MarkerSymbol SUSPENDED = new MarkerSymbol("SUSPEND");
	public static final MarkerSymbol CELL_FAILED = new MarkerSymbol("FAILED");
	public static final MarkerSymbol SUSPENDED_NO_WAITER = new MarkerSymbol("SUSPEND_NO_WAITER");
	public static final MarkerSymbol NO_RESULT = new MarkerSymbol("NO_RECEIVE_RESULT");
	public static final MarkerSymbol CLOSED = new MarkerSymbol("CHANNEL_CLOSED");

	private ChannelConstants() {
	}
}
