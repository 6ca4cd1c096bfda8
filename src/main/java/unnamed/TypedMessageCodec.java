/*
 * Extends a base message codec with tagged custom values, and variant chooses which ones: 1 maps
 * six option enums to their raw integer codes, 2 packs two record types as lists, and 0 adds
 * nothing. Writing emits a one-byte tag and then the payload through writeValue again. Reading
 * matches the tag and decodes the payload with readValue. Any value or tag a variant does not
 * handle goes to the base codec.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Message codec whose variant selects the extra types it handles:
 * 0 none, 1 enum codes, 2 option records.
 */
public class TypedMessageCodec extends BaseMessageCodec {
   /**
    * Shared instance of variant 0, which leaves every value to the base codec.
    */
   public static final TypedMessageCodec DEFAULT = new TypedMessageCodec(0);

   public final int variant;

   public TypedMessageCodec(int variant) {
      super();
      this.variant = variant;
   }

   @Override
   public Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (variant) {
      case 0:
         return super.readValueOfType(type, buffer);
      case 1:
         switch (type) {
         // Tag -127 is the signed byte form of the 129 written for ModeOption, and -126 to -122
         // pair with 130 to 134 in the same way.
         case (byte)-127: {
            // The payload is read as a Long, narrowed to int and compared with each constant's
            // raw; a null payload or an unmatched code yields null.
            Long raw = (Long) readValue(buffer);
            if (raw != null) {
               int code = (int) raw.longValue();
               for (ModeOption option : ModeOption.values()) {
                  if (option.raw == code) {
                     return option;
                  }
               }
            }
            return null;
         }
         case (byte)-126: {
            Long raw = (Long) readValue(buffer);
            if (raw != null) {
               int code = (int) raw.longValue();
               for (KindOption option : KindOption.values()) {
                  if (option.raw == code) {
                     return option;
                  }
               }
            }
            return null;
         }
         case (byte)-125: {
            Long raw = (Long) readValue(buffer);
            if (raw != null) {
               int code = (int) raw.longValue();
               for (LevelOption option : LevelOption.values()) {
                  if (option.raw == code) {
                     return option;
                  }
               }
            }
            return null;
         }
         case (byte)-124: {
            Long raw = (Long) readValue(buffer);
            if (raw != null) {
               int code = (int) raw.longValue();
               for (StateOption option : StateOption.values()) {
                  if (option.raw == code) {
                     return option;
                  }
               }
            }
            return null;
         }
         case (byte)-123: {
            Long raw = (Long) readValue(buffer);
            if (raw != null) {
               int code = (int) raw.longValue();
               for (StyleOption option : StyleOption.values()) {
                  if (option.raw == code) {
                     return option;
                  }
               }
            }
            return null;
         }
         case (byte)-122: {
            Long raw = (Long) readValue(buffer);
            if (raw != null) {
               int code = (int) raw.longValue();
               for (TypeOption option : TypeOption.values()) {
                  if (option.raw == code) {
                     return option;
                  }
               }
            }
            return null;
         }
         default:
            return super.readValueOfType(type, buffer);
         }
      default:
         // Record tags reuse -127 and -126, the same values variant 1 gives to enums, so the
         // variant alone decides how a tag is read.
         if (type == (byte)-127) {
            Object v = readValue(buffer);
            List list = v instanceof List ? (List) v : null;
            if (list != null) {
               // Fields are taken from indexes 0, 1 and 2, the order in which writeValue stores
               // firstFlag, secondFlag and extras.
               boolean firstFlag = (Boolean) list.get(0);
               boolean secondFlag = (Boolean) list.get(1);
               Map extras = (Map) list.get(2);
               return new SettingsSnapshot(firstFlag, secondFlag, extras);
            }
            return null;
         } else if (type == (byte)-126) {
            Object v = readValue(buffer);
            List list = v instanceof List ? (List) v : null;
            if (list != null) {
               boolean flag = (Boolean) list.get(0);
               return new FlagHolder(flag);
            }
            return null;
         }
         return super.readValueOfType(type, buffer);
      }
   }

   @Override
   public void writeValue(ByteArrayOutputStream stream, Object value) {
      switch (variant) {
      case 1:
         if (value instanceof ModeOption) {
            stream.write(129);
            // The raw code is widened to long before writing, which matches the Long cast used
            // when reading.
            writeValue(stream, (long) ((ModeOption) value).raw);
         } else if (value instanceof KindOption) {
            stream.write(130);
            writeValue(stream, (long) ((KindOption) value).raw);
         } else if (value instanceof LevelOption) {
            stream.write(131);
            writeValue(stream, (long) ((LevelOption) value).raw);
         } else if (value instanceof StateOption) {
            stream.write(132);
            writeValue(stream, (long) ((StateOption) value).raw);
         } else if (value instanceof StyleOption) {
            stream.write(133);
            writeValue(stream, (long) ((StyleOption) value).raw);
         } else if (value instanceof TypeOption) {
            stream.write(134);
            writeValue(stream, (long) ((TypeOption) value).raw);
         } else {
            super.writeValue(stream, value);
         }
         return;
      case 2:
         if (value instanceof SettingsSnapshot) {
            stream.write(129);
            // The snapshot is sent as a three-item list so the base codec handles its fields, and
            // reading rebuilds it from the same positions.
            Object[] fields = new Object[3];
            SettingsSnapshot snapshot = (SettingsSnapshot) value;
            fields[0] = snapshot.firstFlag;
            fields[1] = snapshot.secondFlag;
            fields[2] = snapshot.extras;
            writeValue(stream, CollectionsKt.listOf(fields));
         } else if (value instanceof FlagHolder) {
            stream.write(130);
            // FlagHolder travels as a one-element list that holds its flag.
            writeValue(stream, CollectionsKt.listOf(((FlagHolder) value).flag));
         } else {
            super.writeValue(stream, value);
         }
         return;
      default:
         super.writeValue(stream, value);
         return;
      }
   }

   /**
    * A null message gives null rather than an empty array; otherwise the top-level value goes
    * through this codec's writeValue, so an option or record can stand alone.
    */
   public byte[] encodeMessage(Object message) {
      if (message == null) {
         return null;
      }
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      writeValue(stream, message);
      return stream.toByteArray();
   }
}
