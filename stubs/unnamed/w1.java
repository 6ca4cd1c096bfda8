/*
 * Stand-in for Flutter's BasicMessageChannel over the messenger t2: messages on the channel are
 * decoded with the codec for the handler set by s, and its reply is encoded back.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class w1 {
	public interface MessageHandler {
		void onMessage(Object message, Reply reply);
	}

	public interface Reply {
		void reply(Object reply);
	}

	public final t2 messenger;
	public final String name;
	public final dk codec;

	public w1(t2 messenger, String name, dk codec) {
		this.messenger = messenger;
		this.name = name;
		this.codec = codec;
	}

	// setMessageHandler: null clears the channel's handler.
	public void s(MessageHandler handler) {
		messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
				handler.onMessage(codec.decodeMessage(message), value -> {
					byte[] bytes = codec.encodeMessage(value);
					reply.reply(bytes == null ? null : ByteBuffer.wrap(bytes));
				}));
	}
}
