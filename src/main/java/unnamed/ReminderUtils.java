/*
 * Drives a daily reading reminder. scheduleReminder arms a one-shot alarm for the minute of day
 * stored under minutes in the gecko_reminder preferences. showReminderNotification, given the
 * alarm's intent, posts a notification built from the current reading-plan passage or a verse,
 * then re-arms the alarm for the next day. The minutes preference is the shared switch: a negative
 * or missing value suppresses the notification and cancels the alarm. The remaining helpers move a
 * file and register WebView broadcast receivers with or without the exported flag.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import io.flutter.plugins.urllauncher.WebViewActivity;
import io.github.calrono.gecko_bible.R;
import io.github.calrono.gecko_bible.ReminderReceiver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import org.json.JSONObject;

public abstract class ReminderUtils {
    /**
     * Replaces any existing dest; any IOException is swallowed and reported only as false.
     */
    public static boolean moveFile(File source, File dest) {
        try {
            Files.move(
                source.toPath(),
                dest.toPath(),
                StandardCopyOption.REPLACE_EXISTING
            );
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Action shared by the alarm intent and the check in showReminderNotification; other intents
     * skip straight to rescheduling.
     */
    static final String REMINDER_ACTION = "io.github.example.gecko_bible.REMINDER_DUE";
    static final int REMINDER_REQUEST_CODE = 1;
    /**
     * A fixed ID, so each reminder replaces a previous one that is still shown.
     */
    static final int REMINDER_NOTIFICATION_ID = 1;

    public static void showReminderNotification(Context context, Intent intent) {
        if (StringUtils.areEqual(intent.getAction(), REMINDER_ACTION)
                && context.getSharedPreferences("gecko_reminder", Context.MODE_PRIVATE).getInt("minutes", -1) >= 0) {
            Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationManager nm = systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
            if (nm != null) {
                // The channel must exist before posting on API 26+, and creating the same reading
                // channel again each time is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioApi.checkNotificationChannelApi();
                    NotificationChannel channel = new NotificationChannel(
                        "reading",
                        context.getString(R.string.reminder_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                    nm.createNotificationChannel(channel);
                }
                // Reading plan (if set) is the prioritized content; fall back to a daily verse.
                PlanProgress progress = WidgetUtils.loadPlanProgress(context);
                JSONObject passage = progress == null ? null : progress.next;
                // A plan entry without a book key counts as no passage, so the verse is used
                // instead.
                if (passage != null && !passage.has("book")) passage = null;
                JSONObject verse = WidgetUtils.pickVerse(WidgetUtils.loadContent(context), 0);
                // Tapping the notification opens the plan passage if there is one, else the verse,
                // else the today screen.
                JSONObject open = passage != null ? passage : verse;
                String title;
                String body;
                if (progress != null && passage != null) {
                    title = context.getString(R.string.reminder_title_plan, passage.optString("readings"));
                    StringBuilder sb = new StringBuilder(progress.title);
                    body = sb.append(". ").append(passage.optString("detail")).toString();
                } else if (verse != null) {
                    title = context.getString(R.string.reminder_title_verse, verse.optString("ref"));
                    body = verse.optString("text");
                } else {
                    // No verse available — generic reminder to read.
                    title = context.getString(R.string.reminder_channel_name);
                    body = context.getString(R.string.reminder_text_generic);
                }
                Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, "reading")
                    : new Notification.Builder(context);
                builder
                    .setSmallIcon(R.drawable.ic_stat_gecko)
                    .setColor(0xFF2B4A9B)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(new Notification.BigTextStyle().bigText(body))
                    .setContentIntent(WidgetUtils.openPendingIntent(
                        context,
                        10,
                        open == null ? "today" : "passage",
                        open))
                    .setAutoCancel(true);
                nm.notify(REMINDER_NOTIFICATION_ID, builder.build());
            }
        }
        // Runs even when the action does not match or reminders are off, so the alarm is always
        // re-armed or cancelled to match the stored minutes.
        scheduleReminder(context);
    }

    public static Intent registerReceiver(WebViewActivity activity, WebViewBroadcastReceiver receiver, IntentFilter filter) {
        // Passes no receiver-export flags.
        return activity.registerReceiver(receiver, filter, null, null, 0);
    }

    // Registers with the exported receiver flag.
    public static Intent registerExportedReceiver(WebViewActivity activity, WebViewBroadcastReceiver receiver, IntentFilter filter) {
        return activity.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED);
    }

    // Arms the next alarm at the configured HH:MM (today, or tomorrow if already past).
    // minutes < 0 disables, also cancelling any pending alarm.
    public static void scheduleReminder(Context context) {
        Object systemService = context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager am = systemService instanceof AlarmManager ? (AlarmManager) systemService : null;
        if (am == null) return;
        // Uses the same request code, component and action each time, so FLAG_UPDATE_CURRENT
        // reuses one PendingIntent, and cancel or a new alarm replaces the old one.
        PendingIntent pi = PendingIntent.getBroadcast(
            context,
            REMINDER_REQUEST_CODE,
            new Intent(context, ReminderReceiver.class).setAction(REMINDER_ACTION),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        android.content.SharedPreferences prefs = context.getSharedPreferences("gecko_reminder", Context.MODE_PRIVATE);
        // Minutes since midnight; -1 when never set.
        int minutes = prefs.getInt("minutes", -1);
        if (minutes < 0) {
            am.cancel(pi);
            return;
        }
        Calendar cal = Calendar.getInstance();
        // For example, minutes 450 gives 07:30:00.000 today.
        cal.set(Calendar.HOUR_OF_DAY, minutes / 60);
        cal.set(Calendar.MINUTE, minutes % 60);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // A time equal to or before now moves to tomorrow, so the alarm never targets the past; at
        // 08:00, a value of 450 becomes 07:30 the next day.
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        // One-shot and allowed in Doze; the next day's alarm only comes from
        // showReminderNotification calling back here.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
    }

}
