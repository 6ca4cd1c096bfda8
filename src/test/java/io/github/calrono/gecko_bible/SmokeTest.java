package io.github.calrono.gecko_bible;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void ready() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent().putExtra("gecko.open", "passage").putExtra("gecko.book", 43)).setup().get();
        Object[] out = new Object[1];
        activity.messenger.deliver("gecko_bible", MethodChannel.encodeCall("ready", null), r -> out[0] = MethodChannel.decodeEnvelope(r)[0]);
        assertEquals(43, ((Map) out[0]).get("book"));
    }
}
