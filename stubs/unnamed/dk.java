/*
 * Stand-in for Flutter's MessageCodec: turns a message into bytes and back.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface dk {
	byte[] encodeMessage(Object message);

	Object decodeMessage(ByteBuffer message);
}
