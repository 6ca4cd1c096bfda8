/*
 * Replacement for the origin WidgetUtils.derive takes; nothing reads it: the plainest type.
 */
package unnamed

class DeriveOrigin
