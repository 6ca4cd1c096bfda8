/*
 * Stand-in for Flutter's MethodChannel.Result: the one reply to a call from the Dart side.
 */
package unnamed;

public interface Callback2 {
	void reply(Object result);

	void error(String code, String message, Object details);

	void notImplemented();
}
