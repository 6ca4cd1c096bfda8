/*
 * Declares another app widget provider relying entirely on BaseWidgetProvider's inherited
 * behaviour.
 */
package io.github.calrono.gecko_bible;

import unnamed.BaseWidgetProvider;

public final class MemoryWidget extends BaseWidgetProvider {
}
