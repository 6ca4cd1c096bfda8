/*
 * Stand-in for the WebView plugin's pigeon proxy registrar: the context new WebViews are made
 * with, the codec of its channels, the identifier -> object map shared with the Dart side, and
 * the report of errors that no reply can carry.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorHandler {
	// Identifiers the host hands out start above those the Dart side picks.
	private long nextIdentifier = 65536;

	public final Context context;
	public final Map<Long, Object> instances = new HashMap<>();

	public ErrorHandler(Context context) {
		this.context = context;
	}

	public MessageCodec getCodec() {
		return new TypedMessageCodec(1);
	}

	// The object known under a message's identifier (a Dart int arrives as Integer or Long).
	public Object get(Object identifier) {
		return instances.get(((Number) identifier).longValue());
	}

	// Registers a host-made object under a new identifier.
	public long add(Object instance) {
		long identifier = nextIdentifier++;
		instances.put(identifier, instance);
		return identifier;
	}

	// The reply to a call that threw: [code, message, details].
	public static List<Object> wrapError(Throwable error) {
		return Arrays.asList(error.getClass().getSimpleName(), error.getMessage(), Log.getStackTraceString(error));
	}

	public static void report(Throwable error) {
		Log.e("WebViewPlugin", "Error from a call to the Dart side", error);
	}
}
