/*
 * Stand-in for Flutter's MethodChannel over the BinaryMessenger, with the standard method codec
 * written over TypedMessageCodec.DEFAULT: a call is the method name then its arguments; a reply is
 * 0 and the result, or 1 and an error's code, message and details.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MethodChannel {
	public interface Handler {
		void onMethodCall(String method, Object arguments, Result reply);
	}

	// The one reply to a call from the Dart side.
	public interface Result {
		void success(Object result);

		void error(String code, String message, Object details);

		void notImplemented();
	}

	public static final BaseMessageCodec CODEC = TypedMessageCodec.DEFAULT;

	public final BinaryMessenger messenger;
	public final String name;

	public MethodChannel(BinaryMessenger messenger, String name) {
		this.messenger = messenger;
		this.name = name;
	}

	public void setMethodCallHandler(Handler handler) {
		messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
			Object[] call = decodeCall(message);
			handler.onMethodCall((String) call[0], call[1], new Result() {
				@Override
				public void success(Object result) {
					reply.reply(encodeEnvelope(0, result, null, null));
				}

				@Override
				public void error(String code, String errorMessage, Object details) {
					reply.reply(encodeEnvelope(1, code, errorMessage, details));
				}

				@Override
				public void notImplemented() {
					reply.reply(null);
				}
			});
		});
	}

	// App -> Dart. A null answer means the Dart side has no handler for the method.
	public void invokeMethod(String method, Object arguments, Result callback) {
		messenger.send(name, encodeCall(method, arguments), callback == null ? null : reply -> {
			if (reply == null) {
				callback.notImplemented();
				return;
			}
			Object[] envelope = decodeEnvelope(reply);
			if (envelope.length == 1) {
				callback.success(envelope[0]);
			} else {
				callback.error((String) envelope[0], (String) envelope[1], envelope[2]);
			}
		});
	}

	public static ByteBuffer encodeCall(String method, Object arguments) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		CODEC.writeValue(stream, method);
		CODEC.writeValue(stream, arguments);
		return ByteBuffer.wrap(stream.toByteArray());
	}

	// {method, arguments}
	public static Object[] decodeCall(ByteBuffer message) {
		ByteBuffer buffer = message.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		Object method = CODEC.readValue(buffer);
		Object arguments = CODEC.readValue(buffer);
		if (!(method instanceof String) || buffer.hasRemaining()) {
			throw new IllegalArgumentException("Method call corrupted");
		}
		return new Object[]{method, arguments};
	}

	public static ByteBuffer encodeEnvelope(int kind, Object first, String message, Object details) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(kind);
		CODEC.writeValue(stream, first);
		if (kind != 0) {
			CODEC.writeValue(stream, message);
			CODEC.writeValue(stream, details);
		}
		return ByteBuffer.wrap(stream.toByteArray());
	}

	// {result} for success, {code, message, details} for an error.
	public static Object[] decodeEnvelope(ByteBuffer envelope) {
		ByteBuffer buffer = envelope.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		if (buffer.get() == 0) {
			return new Object[]{CODEC.readValue(buffer)};
		}
		return new Object[]{CODEC.readValue(buffer), CODEC.readValue(buffer), CODEC.readValue(buffer)};
	}
}
