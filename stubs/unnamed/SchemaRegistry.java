/*
 * SKELETON
 */
package unnamed;

public final class SchemaRegistry {
	private static final SchemaRegistry DEFAULT = new SchemaRegistry();

	public static SchemaRegistry getDefault() {
		return DEFAULT;
	}
}
