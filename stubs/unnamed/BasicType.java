/*
 * Replacement for the field types a MessageChannelSpec pairs: a string or a message.
 */
package unnamed;

public enum BasicType {
	STRING,
	MESSAGE
}
