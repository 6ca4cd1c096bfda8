/*
 * Stand-in for Flutter's BasicMessageChannel over the BinaryMessenger: messages on the channel are decoded
 * with the codec for the handler set by setMessageHandler, and its reply is encoded back.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BasicMessageChannel {
	public interface MessageHandler {
		void onMessage(Object message, Reply reply);
	}

	public interface Reply {
		void reply(Object reply);
	}

	public final BinaryMessenger messenger;
	public final String name;
	public final MessageCodec codec;

	public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec codec) {
		this.messenger = messenger;
		this.name = name;
		this.codec = codec;
	}

	// A null handler clears the channel's handler.
	public void setMessageHandler(MessageHandler handler) {
		messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
				handler.onMessage(codec.decodeMessage(message), value -> {
					byte[] bytes = codec.encodeMessage(value);
					reply.reply(bytes == null ? null : ByteBuffer.wrap(bytes));
				}));
	}
}
