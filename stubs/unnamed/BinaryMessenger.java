/*
 * Stand-in for the Flutter engine's binary messenger (no Dart runs here). Handlers that the app
 * registers per channel get the messages that deliver() hands in, as the Dart side would send
 * them; what the app sends to Dart is recorded in sent.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
	public interface BinaryHandler {
		void onMessage(ByteBuffer message, BinaryReply reply);
	}

	public interface BinaryReply {
		void reply(ByteBuffer reply);
	}

	// One message the app sent towards Dart.
	public static final class Message {
		public final String channel;
		public final ByteBuffer message;

		public Message(String channel, ByteBuffer message) {
			this.channel = channel;
			this.message = message;
		}
	}

	public final Map<String, BinaryHandler> handlers = new HashMap<>();
	public final List<Message> sent = new ArrayList<>();

	public void setMessageHandler(String channel, BinaryHandler handler) {
		if (handler == null) {
			handlers.remove(channel);
		} else {
			handlers.put(channel, handler);
		}
	}

	// App -> Dart. With no Dart side, nobody answers: the reply, if wanted, gets null.
	public void send(String channel, ByteBuffer message, BinaryReply callback) {
		sent.add(new Message(channel, message));
		if (callback != null) {
			callback.reply(null);
		}
	}

	// Dart -> app. A channel without a handler answers null, as the engine does.
	public void deliver(String channel, ByteBuffer message, BinaryReply reply) {
		BinaryHandler handler = handlers.get(channel);
		if (handler == null) {
			reply.reply(null);
		} else {
			handler.onMessage(message, reply);
		}
	}
}
