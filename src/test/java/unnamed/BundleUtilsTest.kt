/*
 * Checks that WidgetUtils.mapToBundle stores each map entry as a string in a Bundle under the same
 * key.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundleUtilsTest {
    @Test
    fun mapToBundle() {
        val bundle = WidgetUtils.mapToBundle(mapOf("a" to "1", "b" to "2"))
        assertEquals(setOf("a", "b"), bundle.keySet())
        assertEquals("2", bundle.getString("b"))
    }
}
