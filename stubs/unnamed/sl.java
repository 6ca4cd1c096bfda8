/*
 * SKELETON
 */
package unnamed;

public final class sl implements w1.MessageHandler {
	public final g4 api;
	public final int index;

	public sl(g4 api, int index) {
		this.api = api;
		this.index = index;
	}

	@Override
	public void onMessage(Object message, w1.Reply reply) {
		throw new UnsupportedOperationException("SKELETON");
	}
}
