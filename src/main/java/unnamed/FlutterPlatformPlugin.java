/*
 * The request parked while a document picker or the permission dialog is open: pendingState is
 * the Dart side's reply and state the route of the file to export or import into.
 */
package unnamed;

import android.app.Activity;

public final class FlutterPlatformPlugin {
   public Activity activity;
   public Object pendingState;
   public Object state;
}
