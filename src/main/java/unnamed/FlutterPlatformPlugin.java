/*
 * The request parked while a document picker or the permission dialog is open: pendingReply is
 * the Dart side's reply and pendingPath the route of the file to export or import into.
 */
package unnamed;

import android.app.Activity;

public final class FlutterPlatformPlugin {
   public Activity activity;
   public Object pendingReply;
   public Object pendingPath;
}
