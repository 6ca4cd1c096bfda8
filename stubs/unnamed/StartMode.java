/*
 * Replacement for kotlinx's CoroutineStart: AbstractCoroutine.start switches on the ordinal.
 */
package unnamed;

public enum StartMode {
	DEFAULT,
	LAZY,
	ATOMIC,
	UNDISPATCHED
}
