/*
 * SKELETON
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
