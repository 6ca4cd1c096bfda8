/*
 * Replacement for the schema registry a MessageChannelSpec reads with: one shared default.
 */
package unnamed;

public final class SchemaRegistry {
	private static final SchemaRegistry DEFAULT = new SchemaRegistry();

	public static SchemaRegistry getDefault() {
		return DEFAULT;
	}
}
