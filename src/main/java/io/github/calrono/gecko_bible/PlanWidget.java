/*
 * App widget provider whose behaviour comes wholly from BaseWidgetProvider, adding no members.
 */
package io.github.calrono.gecko_bible;

import unnamed.BaseWidgetProvider;

public final class PlanWidget extends BaseWidgetProvider {
}
