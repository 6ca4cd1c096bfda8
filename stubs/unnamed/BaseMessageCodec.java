/*
 * Stand-in for Flutter's standard message codec, written from its wire format: a one-byte tag,
 * then the payload in little-endian order. Tags: 0 null, 1 true, 2 false, 3 int32, 4 int64,
 * 6 float64 (aligned to 8), 7 UTF-8 string, 8 bytes, 12 list, 13 map. Sizes take one byte below
 * 254, else 254 and two bytes, or 255 and four. Lists and maps go through the virtual
 * writeValue/readValue, so a subclass's tagged values (128 and up) nest.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseMessageCodec implements MessageCodec {
	@Override
	public byte[] encodeMessage(Object message) {
		if (message == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		writeValue(stream, message);
		return stream.toByteArray();
	}

	@Override
	public Object decodeMessage(ByteBuffer message) {
		if (message == null) {
			return null;
		}
		// The duplicate leaves the caller's buffer position unchanged, unlike Flutter's
		// StandardMessageCodec, which reads through the buffer it is given.
		ByteBuffer buffer = message.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		Object value = readValue(buffer);
		if (buffer.hasRemaining()) {
			throw new IllegalArgumentException("Message corrupted");
		}
		return value;
	}

	public void writeValue(ByteArrayOutputStream stream, Object value) {
		if (value == null) {
			stream.write(0);
		} else if (value instanceof Boolean) {
			stream.write((Boolean) value ? 1 : 2);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			stream.write(3);
			writeInt(stream, ((Number) value).intValue());
		} else if (value instanceof Long) {
			stream.write(4);
			writeLong(stream, (Long) value);
		} else if (value instanceof Double || value instanceof Float) {
			stream.write(6);
			while (stream.size() % 8 != 0) {
				stream.write(0);
			}
			writeLong(stream, Double.doubleToLongBits(((Number) value).doubleValue()));
		} else if (value instanceof String) {
			stream.write(7);
			writeBytes(stream, ((String) value).getBytes(StandardCharsets.UTF_8));
		} else if (value instanceof byte[]) {
			stream.write(8);
			writeBytes(stream, (byte[]) value);
		} else if (value instanceof List) {
			List<?> list = (List<?>) value;
			stream.write(12);
			writeSize(stream, list.size());
			for (Object item : list) {
				writeValue(stream, item);
			}
		} else if (value instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) value;
			stream.write(13);
			writeSize(stream, map.size());
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				writeValue(stream, entry.getKey());
				writeValue(stream, entry.getValue());
			}
		} else {
			// Flutter's StandardMessageCodec also writes BigInteger and int, long, float and
			// double arrays. This stub throws for them, and readValueOfType rejects their tags as
			// corrupted.
			throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
		}
	}

	// The buffer must be little-endian.
	public Object readValue(ByteBuffer buffer) {
		if (!buffer.hasRemaining()) {
			throw new IllegalArgumentException("Message corrupted");
		}
		return readValueOfType(buffer.get(), buffer);
	}

	public Object readValueOfType(byte type, ByteBuffer buffer) {
		switch (type) {
		case 0:
			return null;
		case 1:
			return true;
		case 2:
			return false;
		case 3:
			return buffer.getInt();
		case 4:
			return buffer.getLong();
		case 6:
			while (buffer.position() % 8 != 0) {
				buffer.get();
			}
			return buffer.getDouble();
		case 7:
			return new String(readBytes(buffer), StandardCharsets.UTF_8);
		case 8:
			return readBytes(buffer);
		case 12: {
			int size = readSize(buffer);
			List<Object> list = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				list.add(readValue(buffer));
			}
			return list;
		}
		case 13: {
			int size = readSize(buffer);
			Map<Object, Object> map = new LinkedHashMap<>();
			for (int i = 0; i < size; i++) {
				map.put(readValue(buffer), readValue(buffer));
			}
			return map;
		}
		default:
			throw new IllegalArgumentException("Message corrupted");
		}
	}

	protected static void writeSize(ByteArrayOutputStream stream, int size) {
		if (size < 254) {
			stream.write(size);
		} else if (size <= 0xffff) {
			stream.write(254);
			stream.write(size);
			stream.write(size >>> 8);
		} else {
			stream.write(255);
			writeInt(stream, size);
		}
	}

	protected static int readSize(ByteBuffer buffer) {
		int size = buffer.get() & 0xff;
		if (size < 254) {
			return size;
		}
		return size == 254 ? buffer.getShort() & 0xffff : buffer.getInt();
	}

	private static void writeInt(ByteArrayOutputStream stream, int value) {
		for (int shift = 0; shift < 32; shift += 8) {
			stream.write(value >>> shift);
		}
	}

	private static void writeLong(ByteArrayOutputStream stream, long value) {
		for (int shift = 0; shift < 64; shift += 8) {
			stream.write((int) (value >>> shift));
		}
	}

	private static void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
		writeSize(stream, bytes.length);
		stream.write(bytes, 0, bytes.length);
	}

	private static byte[] readBytes(ByteBuffer buffer) {
		byte[] bytes = new byte[readSize(buffer)];
		buffer.get(bytes);
		return bytes;
	}
}
