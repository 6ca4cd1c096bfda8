/*
 * Robolectric tests for ReminderUtils.scheduleReminder and ReminderReceiver. setUp stores the
 * reminder time as minutes past midnight in the "gecko_reminder" preferences and the widget JSON
 * in "gecko_widgets"; the code under test reads both. Scheduling arms a single RTC_WAKEUP alarm at
 * that local time within the next day. The receiver posts notification 1 using the plan entry,
 * else a verse, else generic text, and re-arms. A negative minute value posts nothing and leaves
 * no alarm.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import io.github.calrono.gecko_bible.ReminderReceiver;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
	final NotificationManager nm = app.getSystemService(NotificationManager.class);

	void setUp(int minutes, String content) {
		// commit() writes synchronously, so the values are already stored when scheduleReminder or
		// the receiver reads them straight after.
		app.getSharedPreferences("gecko_reminder", 0).edit().putInt("minutes", minutes).commit();
		app.getSharedPreferences("gecko_widgets", 0).edit().putString("content", content).commit();
	}

	// The one armed alarm: at hh:mm local, within the next day.
	ScheduledAlarm armedAt(int minutes) {
		// Exactly one alarm must exist, so re-arming has to replace the earlier alarm rather than
		// add another.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm a = alarms.getScheduledAlarms().get(0);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(a.triggerAtTime);
		// Worked example: 1200 minutes is 20:00, and 20 * 60 + 0 gives back 1200.
		assertEquals(minutes, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		long ahead = a.triggerAtTime - System.currentTimeMillis();
		// 90,000,000 ms is 25 hours, which leaves room for a day lengthened by a clock change.
		assertTrue(ahead > 0 && ahead <= 90_000_000L);
		assertEquals(AlarmManager.RTC_WAKEUP, a.type);
		return a;
	}

	Notification post(Intent alarm) {
		// Clearing first makes getNotification(1) return null when the receiver posts nothing,
		// instead of a notification left over from an earlier call.
		nm.cancelAll();
		new ReminderReceiver().onReceive(app, alarm);
		return shadowOf(nm).getNotification(1);
	}

	@Test
	public void alarmPostsThePlanPassageAndRearmsForTomorrow() {
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// The % 1440 wraps past midnight; for example, minute 1439 plus 2 becomes minute 1.
		setUp((minute + 2) % 1440, WidgetsTest.CONTENT);
		ReminderUtils.scheduleReminder(app);
		ScheduledAlarm a = armedAt((minute + 2) % 1440);
		// A trigger at most 120 s ahead shows the alarm landed later today and not tomorrow.
		assertTrue(a.triggerAtTime - System.currentTimeMillis() <= 120_000L);
		// The wall clock can't be moved here, so the reminder time is set to the minute just begun.
		setUp(minute, WidgetsTest.CONTENT);
		alarms.fireAlarm(a);
		// Idling the main looper lets the fired alarm's broadcast reach the receiver before the
		// notification is read.
		shadowOf(Looper.getMainLooper()).idle();

		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Today's reading: Gen 7-9", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Bible in a year. The flood", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("passage", open.getStringExtra("gecko.open"));
		assertEquals(7, open.getIntExtra("gecko.chapter", 0));
		// 79,200,000 ms is 22 hours. Because the stored minute has already begun, the re-armed
		// alarm has to fall tomorrow.
		assertTrue(armedAt(minute).triggerAtTime - System.currentTimeMillis() > 79_200_000L);
	}

	@Test
	public void fallsBackToVerseThenGenericAndIsSilentWhenOff() throws Exception {
		// Renaming the "plan" key leaves the plan missing, so the receiver falls back to the verse
		// that pickVerse gives for offset 0.
		setUp(1200, WidgetsTest.CONTENT.replace("\"plan\"", "\"noplan\""));
		ReminderUtils.scheduleReminder(app);
		// The alarm's saved intent is reused to drive the receiver directly, with no need to wait
		// for the alarm time.
		Intent alarm = shadowOf(armedAt(1200).operation).getSavedIntent();
		Notification n = post(alarm);
		String ref = WidgetUtils.pickVerse(WidgetUtils.loadContent(app), 0).getString("ref");
		assertEquals("Verse of the day: " + ref, n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("passage", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("gecko.open"));

		// With no content stored, the generic text is used and the tap opens "today".
		setUp(1200, null);
		n = post(alarm);
		assertEquals(app.getString(io.github.calrono.gecko_bible.R.string.reminder_text_generic),
			n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("today", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("gecko.open"));

		// A minute value of -1 means off: no notification is posted and the scheduled alarm is
		// removed.
		setUp(-1, WidgetsTest.CONTENT);
		assertNull(post(alarm));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
