/*
 * Replacement for the channel spec ProtocolConstants holds: its key and value types and the schema
 * registry values are read with.
 */
package unnamed;

public final class MessageChannelSpec {
	public final BasicType keyType;
	public final BasicType valueType;
	public final SchemaRegistry registry;

	public MessageChannelSpec(BasicType keyType, BasicType valueType, SchemaRegistry registry) {
		this.keyType = keyType;
		this.valueType = valueType;
		this.registry = registry;
	}
}
