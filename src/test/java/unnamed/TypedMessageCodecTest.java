/*
 * Round-trip tests for TypedMessageCodec, whose constructor number picks which extra types it can
 * carry on top of the standard values. Variant 1 adds the option enums, variant 2 adds
 * SettingsSnapshot and FlagHolder records, and DEFAULT rejects the enums. roundTrip encodes a
 * value to bytes, wraps them in a buffer, decodes them and casts the result to a list.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TypedMessageCodecTest {
	private static List<?> roundTrip(TypedMessageCodec codec, Object value) {
		return (List<?>) codec.decodeMessage(ByteBuffer.wrap(codec.encodeMessage(value)));
	}

	@Test
	public void variant1CarriesOptionEnumsBesideStandardValues() {
		TypedMessageCodec codec1 = new TypedMessageCodec(1);
		char[] longText = new char[300];
		Arrays.fill(longText, 'x');
		// 5,000,000,000 is beyond int range, so it must come back as a Long; the map nests an int,
		// a long, a null and a boolean inside the message.
		Map<String, Object> map = Collections.singletonMap("k", Arrays.asList(1, 5_000_000_000L, null, false));
		List<Object> message = Arrays.asList(ModeOption.SAVE, KindOption.EMAIL, LevelOption.WARNING,
				StateOption.NEVER, StyleOption.NEVER_ALLOW, TypeOption.UNTRUSTED, true, 2.5, new String(longText), map);
		assertEquals(message, roundTrip(new TypedMessageCodec(1), message));
		assertEquals(KindOption.EMAIL, codec1.decodeMessage(ByteBuffer.wrap(codec1.encodeMessage(KindOption.EMAIL))));
		// Byte arrays are checked on their own because List.equals compares arrays by identity,
		// not by content.
		assertArrayEquals(new byte[]{1, 2}, (byte[]) roundTrip(new TypedMessageCodec(1), Arrays.asList((Object) new byte[]{1, 2})).get(0));

		// Tag 134 (TypeOption) with a code no constant has.
		TypedMessageCodec codec = new TypedMessageCodec(1);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// A message is built by hand so that the enum tag carries a value no constant matches;
		// decoding gives null in that slot rather than throwing.
		stream.write(12);
		stream.write(1);
		stream.write(134);
		codec.writeValue(stream, 99L);
		assertEquals(Collections.singletonList(null), codec.decodeMessage(ByteBuffer.wrap(stream.toByteArray())));
	}

	@Test
	public void variant2CarriesRecordsAsListsAndVariant0LeavesAllToTheBase() {
		Map<String, Object> extras = Collections.singletonMap("a", 1L);
		// Records come back as new instances whose fields are equal to the originals, including
		// the nested extras map.
		List<?> back = roundTrip(new TypedMessageCodec(2), Arrays.asList(new SettingsSnapshot(true, false, extras), new FlagHolder(true)));
		SettingsSnapshot snapshot = (SettingsSnapshot) back.get(0);
		assertTrue(snapshot.firstFlag);
		assertFalse(snapshot.secondFlag);
		assertEquals(extras, snapshot.extras);
		assertTrue(((FlagHolder) back.get(1)).flag);
		TypedMessageCodec codec2 = new TypedMessageCodec(2);
		assertTrue(((FlagHolder) codec2.decodeMessage(ByteBuffer.wrap(codec2.encodeMessage(new FlagHolder(true))))).flag);

		// DEFAULT has no encoding for ModeOption and throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> TypedMessageCodec.DEFAULT.encodeMessage(Arrays.asList(ModeOption.OPEN)));
		// Encoding a null message gives null and not an empty byte array.
		assertNull(TypedMessageCodec.DEFAULT.encodeMessage(null));
	}
}
