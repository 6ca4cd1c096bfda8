/*
 * Replacement holder of the channel that ChannelReceiver drains.
 */
package unnamed;

public final class ChannelRef {
	public final Object channel;

	public ChannelRef(Object channel) {
		this.channel = channel;
	}
}
