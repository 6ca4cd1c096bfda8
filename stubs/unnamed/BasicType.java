/*
 * SKELETON
 */
package unnamed;

public enum BasicType {
	STRING,
	MESSAGE
}
