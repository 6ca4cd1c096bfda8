/*
 * Forwards every reminder broadcast, with its intent, to ReminderUtils, which shows the reminder
 * notification.
 */
package io.github.calrono.gecko_bible;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ReminderUtils;

public final class ReminderReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      ReminderUtils.showReminderNotification(context, intent);
   }
}
