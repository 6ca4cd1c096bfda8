/*
 * Widget provider class that inherits everything from BaseWidgetProvider without overriding
 * anything.
 */
package io.github.calrono.gecko_bible;

import unnamed.BaseWidgetProvider;

public final class VerseWidget extends BaseWidgetProvider {
}
