/*
 * Robolectric tests that read font-family XML resources through WidgetUtils.parseFontFamily and
 * check the entry objects it builds, plus WidgetUtils.forOrientation. A provider family comes back
 * as a ProviderResourceEntry holding FontRequest objects, and a local family comes back as a
 * FontFamilyFilesResourceEntry holding an array of file entries. Each test opens its own parser
 * with res.getXml, so no parser position carries over between tests.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import io.github.calrono.gecko_bible.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class FontFamilyTest {
    /**
     * Resources of the Robolectric application, so the R.font and R.xml ids resolve against the
     * app's compiled resources.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void providerFamilyGivesFallbackRequests() throws Exception {
        // The cast fails with ClassCastException before any assertion if the provider XML yields
        // some other entry type.
        ProviderResourceEntry family = (ProviderResourceEntry) WidgetUtils.parseFontFamily(res.getXml(R.font.font_provider), res);
        assertEquals(0, family.strategy);
        assertEquals(2000, family.timeout);
        assertEquals("sans-serif", family.tag);
        // The fallback child replaces the family's own query.
        assertEquals(1, family.requests.size());
        FontRequest request = family.requests.get(0);
        // Comparing all five fields as one list makes a mismatch show every field at once, not
        // only the first that differs.
        assertEquals(Arrays.asList("com.example.fonts", "com.example.fonts.app", "Plain:wght=700", "first", "second"),
                Arrays.asList(request.authority, request.providerPackage, request.query, request.fallbackFirst, request.fallbackSecond));
        // certificates is a list of certificate sets, and each set is a list of byte arrays; this
        // family has one set with two arrays.
        assertEquals(1, request.certificates.size());
        assertArrayEquals(new byte[] {1, 2, 3}, request.certificates.get(0).get(0));
        assertArrayEquals(new byte[] {4, 5}, request.certificates.get(0).get(1));
    }

    @Test
    public void localFamilyReadsFrameworkThenAppSlots() throws Exception {
        FontFileResourceEntry[] fonts = ((FontFamilyFilesResourceEntry) WidgetUtils.parseFontFamily(res.getXml(R.font.font_local), res)).entries;
        assertEquals(2, fonts.length);
        // The first entry names another font resource, so its file name is that resource's path
        // inside the package and its resourceId is set. The second names a plain file and keeps
        // resourceId 0.
        assertEquals("res/font/font_provider.xml", fonts[0].fileName);
        assertEquals(R.font.font_provider, fonts[0].resourceId);
        assertEquals(700, fonts[0].weight);
        assertTrue(fonts[0].italic);
        assertEquals(1, fonts[0].ttcIndex);
        assertEquals("'wght' 700", fonts[0].variationSettings);
        assertEquals("plain.ttf", fonts[1].fileName);
        assertEquals(0, fonts[1].resourceId);
        assertEquals(300, fonts[1].weight);
        assertFalse(fonts[1].italic);
        assertEquals(2, fonts[1].ttcIndex);
        assertEquals("'wdth' 80", fonts[1].variationSettings);
    }

    @Test
    public void otherRootOrNoStartTagThrows() throws Exception {
        // require runs before the name check, so another root throws rather than giving null.
        assertThrows(XmlPullParserException.class, () -> WidgetUtils.parseFontFamily(res.getXml(R.xml.continue_widget), res));
        // The empty loop body is deliberate: next() does the advancing, and the loop stops only
        // once the parser sits at END_DOCUMENT with no start tag left to find.
        XmlResourceParser drained = res.getXml(R.font.font_local);
        while (drained.next() != XmlPullParser.END_DOCUMENT) {
        }
        assertEquals("No start tag found",
                assertThrows(XmlPullParserException.class, () -> WidgetUtils.parseFontFamily(drained, res)).getMessage());
    }

    @Test
    public void forOrientationGivesHelperOrReports() {
        LayoutManager host = new LayoutManager();
        // Orientations 0 and 1 each give a helper whose current() is the same host, while 2 gives
        // null and logs "invalid orientation" under the tag "WidgetUtils".
        assertSame(host, WidgetUtils.forOrientation(host, 0).current());
        assertSame(host, WidgetUtils.forOrientation(host, 1).current());
        assertNull(WidgetUtils.forOrientation(host, 2));
        assertEquals("invalid orientation", ShadowLog.getLogsForTag("WidgetUtils").get(0).msg);
    }
}
