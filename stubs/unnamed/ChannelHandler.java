/*
 * Replacement for the owner told when a channel closes.
 */
package unnamed;

public interface ChannelHandler {
	void onClosed(Throwable cause);
}
