package io.github.calrono.gecko_bible;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.MethodChannel;
import unnamed.BinaryMessenger;

/** Plays the Dart side of the "gecko_bible" channel in tests. */
final class DartSide {
    private DartSide() {
    }

    /** Sends a call; the holder gets {result}, {code, message, details}, or {} for notImplemented. */
    static Object[][] send(MainActivity activity, String method, Object args) {
        Object[][] reply = new Object[1][];
        activity.messenger.deliver("gecko_bible", MethodChannel.encodeCall(method, args),
                r -> reply[0] = r == null ? new Object[0] : MethodChannel.decodeEnvelope(r));
        return reply;
    }

    static Object[] await(Object[][] reply) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; reply[0] == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }

    static Object[] call(MainActivity activity, String method, Object args) throws InterruptedException {
        return await(send(activity, method, args));
    }

    /** The calls the app sent to Dart, as "method arguments". */
    static List<String> received(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>();
        for (BinaryMessenger.Message message : activity.messenger.sent) {
            calls.add(String.join(" ", Arrays.stream(MethodChannel.decodeCall(message.message)).map(String::valueOf).toArray(String[]::new)));
        }
        return calls;
    }
}
