/*
 * Handles installer status broadcasts for sessions committed by MainActivity.installApk. Status -1
 * launches the confirmation intent carried in the broadcast, and 0 is dropped. Every other value,
 * including the default 1 when the extra is missing, goes to statusListener.
 */
package io.github.calrono.gecko_bible;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import unnamed.StatusListener;

public final class InstallReceiver extends BroadcastReceiver {
   /**
    * Static, so it is shared by every receiver instance; while it is null, statuses other than -1
    * and 0 are silently dropped.
    */
   public static StatusListener statusListener;

   @Override
   public final void onReceive(Context context, Intent intent) {
      int status = intent.getIntExtra("android.content.pm.extra.STATUS", PackageInstaller.STATUS_FAILURE);
      if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
         if (status == PackageInstaller.STATUS_SUCCESS) {
            return;
         }

         StatusListener listener = statusListener;
         if (listener != null) {
            listener.onStatus(status);
         }

         return;
      }

      // The installer needs the user to confirm, so launch its confirmation screen
      Intent confirm = intent.getParcelableExtra("android.intent.extra.INTENT");
      if (confirm != null) {
         context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      }

   }
}
