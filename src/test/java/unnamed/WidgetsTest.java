/*
 * Robolectric tests for the verse, continue, plan and memory home-screen widgets, all fed by the
 * JSON in CONTENT, which is stored under "content" in the "gecko_widgets" preferences. Each widget
 * picks its layout from its key, its look in "looks" and the "theme", so the verse widget with
 * look "page" and theme "sepia" uses verse_page_sepia. The helper methods place a widget with a
 * throwaway initial layout, find views in its current RemoteViews, click and idle so that
 * broadcasts and activity starts happen, and read the started intents. Tests cover content, empty
 * states, buttons, the midnight alarm, and the full grid of layouts.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import io.github.calrono.gecko_bible.*;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * CONTENT is shared with ReminderTest. Two memory entries have due 0 and one has a large due
	 * value, which gives the "2 due today" count.
	 */
	static final String CONTENT = """
		{"theme": "sepia", "looks": {"verse": "page", "continue": "words", "plan": "page", "memory": "art"},
		 "verses": [{"text": "In the beginning God created the heaven and the earth.", "ref": "Gen 1:1", "book": 1, "chapter": 1, "verse": 1},
		  {"text": "The LORD is my shepherd; I shall not want.", "ref": "Ps 23:1", "book": 19, "chapter": 23, "verse": 1},
		  {"text": "Jesus wept.", "ref": "John 11:35", "book": 43, "chapter": 11, "verse": 35}],
		 "resume": {"title": "Genesis", "short": "Gen", "of": "chapter 3 of 50", "text": "Now the serpent was more subtil.", "percent": 6},
		 "plan": {"key": "year", "title": "Bible in a year", "done": 3, "total": 365, "upcoming": [
		  {"day": 3, "readings": "Gen 7-9", "detail": "The flood", "book": 1, "chapter": 7, "verse": 1, "seals": "ddtxxxx"},
		  {"day": 4, "readings": "Gen 10-11", "detail": "Babel", "book": 1, "chapter": 10, "verse": 1}]},
		 "memory": [{"text": "Thy word is a lamp unto my feet.", "ref": "Ps 119:105", "due": 0},
		  {"text": "Be still, and know that I am God.", "ref": "Ps 46:10", "due": 0},
		  {"text": "Rejoice evermore.", "ref": "1 Thess 5:16", "due": 99999999}]}""";

	final Application app = RuntimeEnvironment.getApplication();
	final AppWidgetManager awm = AppWidgetManager.getInstance(app);
	final ShadowAppWidgetManager sw = shadowOf(awm);
	final SharedPreferences prefs = app.getSharedPreferences("gecko_widgets", 0);

	/**
	 * The initial layout does not matter, because each provider replaces it when it draws.
	 */
	int place(Class<? extends AppWidgetProvider> c) { return sw.createWidget(c, R.layout.verse_art_dark); }
	View find(int w, int id) { return sw.getViewFor(w).findViewById(id); }
	String text(int w, int id) { return ((TextView) find(w, id)).getText().toString(); }
	void idle() { shadowOf(Looper.getMainLooper()).idle(); }
	/**
	 * Idling after the click lets the pending broadcast or activity start run before the result is
	 * read.
	 */
	void click(int w, int id) { find(w, id).performClick(); idle(); }
	/**
	 * Clicking the background fires the widget's content intent, and getNextStartedActivity
	 * removes the started intent from the queue as it returns it.
	 */
	Intent open(int w) { click(w, android.R.id.background); return shadowOf(app).getNextStartedActivity(); }
	String shared(int w) {
		click(w, R.id.share_button);
		// Sharing starts a chooser, and the chosen text sits in the inner intent carried as
		// EXTRA_INTENT.
		return shadowOf(app).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}
	String verse(int shift, String field) throws Exception {
		// The verse pick is (today's epoch day + shift) % 3 over the three verses; for example,
		// epoch day 20000 with shift 1 gives 20001 % 3 = 0, the first verse.
		return new JSONObject(CONTENT).getJSONArray("verses").getJSONObject((int) ((WidgetUtils.todayEpochDay() + shift) % 3)).getString(field);
	}

	@Test
	public void widgetsShowContentInLookAndTheme() throws Exception {
		prefs.edit().putString("content", CONTENT).commit();
		int v = place(VerseWidget.class), c = place(ContinueWidget.class), p = place(PlanWidget.class), m = place(MemoryWidget.class);
		Bundle narrow = new Bundle();
		narrow.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 200);
		// A minimum width of 200 is sent to the memory widget through the options-changed
		// broadcast, and its side image is expected to be hidden at that width.
		awm.updateAppWidgetOptions(m, narrow);
		new MemoryWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
			.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, narrow));

		assertEquals(R.layout.verse_page_sepia, sw.getViewFor(v).getSourceLayoutResId());
		assertEquals(verse(0, "text"), text(v, R.id.verse_text));
		// The reference caption wraps the verse reference in a floral mark on each side, with two
		// spaces between.
		assertEquals("\u2766  " + verse(0, "ref") + "  \u2766", text(v, R.id.reference_caption));
		assertEquals(app.getColor(R.color.sepia_bg), ((ColorDrawable) sw.getViewFor(v).getBackground()).getColor());
		assertEquals(R.layout.continue_words_sepia, sw.getViewFor(c).getSourceLayoutResId());
		assertEquals("Gen", text(c, R.id.title_text));
		assertEquals(R.layout.plan_page_sepia, sw.getViewFor(p).getSourceLayoutResId());
		assertEquals("Gen 7-9", text(p, R.id.readings_text));
		// Which seals show depends on the day's "seals" field; seal 3 is visible and seal 4 is
		// hidden.
		assertEquals(View.VISIBLE, find(p, R.id.seal_3).getVisibility());
		assertEquals(View.GONE, find(p, R.id.seal_4).getVisibility());
		assertEquals(R.layout.memory_art_sepia, sw.getViewFor(m).getSourceLayoutResId());
		assertEquals("Ps 119:105  \u00b7  2 due today", text(m, R.id.reference_caption));
		assertEquals(View.GONE, find(m, R.id.side_image).getVisibility());

		Intent o = open(v);
		assertEquals("passage", o.getStringExtra("gecko.open"));
		assertEquals(Integer.parseInt(verse(0, "book")), o.getIntExtra("gecko.book", 0));
		assertEquals("resume", open(c).getStringExtra("gecko.open"));
		assertEquals(7, open(p).getIntExtra("gecko.chapter", 0));
		assertEquals("memory", open(m).getStringExtra("gecko.open"));
	}

	@Test
	public void emptyStateWithoutContent() {
		// With no content stored, every widget shows its empty-state text, and buttons that need
		// content are hidden.
		int v = place(VerseWidget.class), c = place(ContinueWidget.class), p = place(PlanWidget.class), m = place(MemoryWidget.class);
		assertEquals(app.getString(R.string.widget_verse_empty), text(v, R.id.verse_text));
		assertEquals(View.GONE, find(v, R.id.next_button).getVisibility());
		assertEquals(app.getString(R.string.widget_continue_title), text(c, R.id.title_text));
		assertEquals(app.getString(R.string.plan_none_title), text(p, R.id.title_text));
		assertTrue(text(m, R.id.verse_text).startsWith("Choose a verse"));
		assertEquals(View.GONE, find(m, R.id.share_button).getVisibility());
		Intent o = open(v);
		assertEquals("today", o.getStringExtra("gecko.open"));
		// The empty verse widget opens "today" and adds no book extra.
		assertFalse(o.hasExtra("gecko.book"));
	}

	@Test
	public void buttonsMoveThePickAndTickThePlan() throws Exception {
		prefs.edit().putString("content", CONTENT).commit();
		int v = place(VerseWidget.class), p = place(PlanWidget.class), m = place(MemoryWidget.class);
		click(v, R.id.next_button);
		// One press of next moves the pick forward one day's worth, to verse(1).
		assertEquals(verse(1, "text"), text(v, R.id.verse_text));
		// A shift stored for yesterday is stale. The next press starts again from 0, so it becomes
		// 1 rather than 6, and the same verse as before appears.
		prefs.edit().putLong("shiftDay", WidgetUtils.todayEpochDay() - 1).putInt("shift", 5).commit();
		click(v, R.id.next_button);
		assertEquals(1, prefs.getInt("shift", 0));
		assertEquals(verse(1, "text"), text(v, R.id.verse_text));
		click(m, R.id.next_button);
		assertEquals("Be still, and know that I am God.", text(m, R.id.verse_text));
		assertEquals(verse(1, "text") + "\n\u2014 " + verse(1, "ref"), shared(v));
		assertEquals("Be still, and know that I am God.\n\u2014 Ps 46:10", shared(m));

		// Marking day 3 as read records a tick and moves the widget on to day 4.
		click(p, R.id.mark_read_button);
		assertEquals("Gen 10-11", text(p, R.id.readings_text));
		String ticks = "[{\"plan\":\"year\",\"day\":3}]";
		assertEquals(ticks, prefs.getString("ticks", null));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The sent intent is the PendingIntent's own, which the redraw moved on to day 4.
		Intent mark = new Intent(sent.get(sent.size() - 1)).putExtra("gecko.day", 3);
		new PlanWidget().onReceive(app, mark);
		new PlanWidget().onReceive(app, new Intent(mark).putExtra("gecko.day", 9).putExtra("gecko.plan", (String) null));
		mark.removeExtra("gecko.day");
		new PlanWidget().onReceive(app, mark);
		assertEquals(ticks, prefs.getString("ticks", null));
	}

	@Test
	public void midnightAlarmAndClockChangesRedraw() {
		prefs.edit().putString("content", CONTENT).commit();
		int v = place(VerseWidget.class);
		List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms.get(0).triggerAtTime);
		// The alarm is at 00:00:05 local time, since hours * 3600 + minutes * 60 + seconds equals
		// 5 only then.
		assertEquals(5, at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND));
		long ahead = at.getTimeInMillis() - System.currentTimeMillis();
		// 90,005,000 ms is 25 hours and 5 seconds.
		assertTrue(ahead > 0 && ahead <= 90_005_000L); // within a (DST-long) day

		String[] themes = {"woodsy", "light", "dark"};
		// Each pass switches the theme and then forces a redraw by a different route (the midnight
		// alarm, a time change, a time-zone change), so every route has to pick up the new theme.
		for (int i = 0; i < 3; i++) {
			prefs.edit().putString("content", CONTENT.replace("sepia", themes[i])).commit();
			if (i == 0) {
				shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarms.get(0));
				idle();
			} else {
				new VerseWidget().onReceive(app, new Intent(i == 1 ? Intent.ACTION_TIME_CHANGED : Intent.ACTION_TIMEZONE_CHANGED));
			}
			assertEquals(app.getResources().getIdentifier("verse_page_" + themes[i], "layout", app.getPackageName()),
				sw.getViewFor(v).getSourceLayoutResId());
		}
	}

	@Test
	public void all80LayoutsArePinnedInflateAndThemesDiffer() {
		String[] themes = {"dark", "light", "sepia", "system", "woodsy"};
		Set<Integer> backgrounds = new HashSet<>();
		// The 80 layouts, 4 keys × 4 looks × 5 themes in alphabetical order, are expected to have
		// consecutive ids from this value. The four listed low-byte values are stepped over in the
		// count.
		int id = 0x7f0c0020;
		for (String key : new String[] {"continue", "memory", "plan", "verse"})
			for (String look : new String[] {"art", "engraving", "page", "words"})
				for (String theme : themes) {
					if (Arrays.asList(0x2f, 0x44, 0x59, 0x6e).contains(id & 0xff)) id++;
					String name = key + "_" + look + "_" + theme;
					assertEquals(name, id, app.getResources().getIdentifier(name, "layout", app.getPackageName()));
					// Each layout is inflated through RemoteViews to prove it works there. Its
					// root must carry the background id, and its main text color must differ from
					// its background color.
					View root = new RemoteViews(app.getPackageName(), id++).apply(app, new FrameLayout(app));
					assertEquals(android.R.id.background, root.getId());
					int bg = ((ColorDrawable) root.getBackground()).getColor();
					backgrounds.add(bg);
					TextView t = root.findViewById(key.equals("plan") || key.equals("continue") ? R.id.title_text : R.id.verse_text);
					assertNotEquals(name, bg, t.getCurrentTextColor());
				}
		// All 80 layouts together use exactly five distinct background colors.
		assertEquals(5, backgrounds.size());
	}
}
