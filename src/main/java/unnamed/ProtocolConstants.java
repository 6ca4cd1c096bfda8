/*
 * Holds one shared channel spec that pairs the string and message types with the default schema
 * registry.
 */
package unnamed;

public abstract class ProtocolConstants {
   public static final MessageChannelSpec stringMessagePair;

   static {
      stringMessagePair = new MessageChannelSpec(BasicType.STRING, BasicType.MESSAGE, SchemaRegistry.getDefault());
   }

}
