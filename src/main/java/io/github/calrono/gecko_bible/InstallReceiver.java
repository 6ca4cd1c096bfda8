/*
 * Handles installer status broadcasts for sessions committed by MainActivity.installApk. Status -1
 * launches the confirmation intent carried in the broadcast, and 0 is dropped. Every other value,
 * including the default 1 when the extra is missing, goes to statusListener.
 */
package io.github.calrono.gecko_bible;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.StatusListener;

public final class InstallReceiver extends BroadcastReceiver {
   /**
    * Static, so it is shared by every receiver instance; while it is null, statuses other than -1
    * and 0 are silently dropped.
    */
   public static StatusListener statusListener;

   @Override
   public final void onReceive(Context context, Intent intent) {
      int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
      if (status != -1) {
         if (status == 0) {
            return;
         }

         StatusListener listener = statusListener;
         if (listener != null) {
            listener.onStatus(status);
         }

         return;
      }

      // The installer needs the user to confirm, so launch its confirmation screen
      Intent confirm = (Intent)intent.getParcelableExtra("android.intent.extra.INTENT");
      if (confirm != null) {
         context.startActivity(confirm.addFlags(268435456));
      }

   }
}
