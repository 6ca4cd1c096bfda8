/*
 * Receives numbered events, each with an untyped payload, plus a completion call.
 */
package unnamed;

public interface Callback {
	void onEvent(int eventId, Object payload);
	void onDone();
}
