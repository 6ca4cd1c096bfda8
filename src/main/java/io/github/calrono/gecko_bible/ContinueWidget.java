/*
 * Declares an app widget provider that adds nothing to BaseWidgetProvider's inherited behaviour.
 */
package io.github.calrono.gecko_bible;

import unnamed.BaseWidgetProvider;

public final class ContinueWidget extends BaseWidgetProvider {
}
