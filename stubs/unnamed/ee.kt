/*
 * Replacement for the result of WidgetUtils.parseFontFamily: a provider family (he) or a local one (fe).
 */
package unnamed

interface ee
