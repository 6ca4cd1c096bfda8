/*
 * Replacement for the reporter WidgetUtils calls before it gives up (returns null): it logs the
 * message as a warning and returns.
 */
package unnamed

import android.util.Log

object WarningLog {
    @JvmStatic
    fun warn(message: String) {
        Log.w("WidgetUtils", message)
    }
}
