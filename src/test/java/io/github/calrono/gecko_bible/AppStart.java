/*
 * Drives the whole app as one Robolectric run that prints a transcript and asserts nothing. start
 * launches the activity and places widgets. For each scripted call it alternates host, which idles
 * the main looper and plays the system's part, with 10 ms sleeps until a reply arrives or 500
 * rounds pass; report then prints only what is new since its last run. The fields carry state
 * between these steps: sentShown and notificationsShown remember what was printed, answered keeps
 * one permission request from being answered twice, lastDocument lets a picker without a title
 * reuse the previously picked document, and service holds the single PlaybackService built on
 * demand.
 */
package io.github.calrono.gecko_bible;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.MethodChannel;
import unnamed.BinaryMessenger;

/**
 * The README's start: plays the Android host and the Dart side, no more. It launches MainActivity
 * from the launcher intent (with gecko.open extras from -Dopen=target:book:chapter:verse), places
 * one widget of each kind, sends each line of the -Dcalls file ("method {json args}") through the
 * stand-in messenger, and prints each reply, each call the app sends to Dart, each notification
 * posted and each widget's texts. As the host it answers document pickers (a new document under
 * cache/documents, or the last one to open) and the permission dialog (granted), plays every URL,
 * starts the services the app asks for and, after the calls, lets the clock reach the scheduled
 * alarms once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Context context = RuntimeEnvironment.getApplication();
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ServiceController<PlaybackService> service;
    private int sentShown;
    /**
     * Keyed by identity: getAllNotifications returns the full list on every report, and only
     * objects not seen before are printed.
     */
    private final java.util.Set<Notification> notificationsShown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private ShadowActivity.PermissionsRequest answered;
    private File lastDocument;

    @Test
    public void start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String open = System.getProperty("open", "");
        if (!open.isEmpty()) {
            // Padding with three zeros fills in missing numbers: -Dopen=passage:43 becomes
            // passage:43:0:0:0, so chapter and verse are 0; parts past the fourth are ignored, and
            // a non-numeric part throws NumberFormatException.
            String[] parts = (open + ":0:0:0").split(":");
            launch.putExtra("gecko.open", parts[0]).putExtra("gecko.book", Integer.parseInt(parts[1]))
                    .putExtra("gecko.chapter", Integer.parseInt(parts[2])).putExtra("gecko.verse", Integer.parseInt(parts[3]));
        }
        // The network and media framework: every URL plays as three minutes of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 50));
        // setup takes the activity through create, start and resume with the launch intent, so any
        // gecko.open extras are seen during launch.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        System.out.println("host: launched " + launch.getComponent().getShortClassName() + (open.isEmpty() ? "" : " with gecko.open " + open));
        Class<?>[] kinds = {VerseWidget.class, ContinueWidget.class, PlanWidget.class, MemoryWidget.class};
        int[] widgets = new int[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            // Ids are kept in kinds order, so index 0 is the verse widget and index 3 the memory
            // widget, which the taps below rely on.
            widgets[i] = shadowOf(AppWidgetManager.getInstance(context)).createWidget(kinds[i].asSubclass(android.appwidget.AppWidgetProvider.class), android.R.layout.simple_list_item_1);
        }
        System.out.println("host: placed " + kinds.length + " widgets");

        // Without -Dcalls the script is read from examples/calls.txt, relative to the working
        // directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A line without a space is a call with null arguments; otherwise everything after the
            // first space must be a single JSON object, which toJava turns into maps and lists.
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            Object args = space < 0 ? null : toJava(new JSONObject(line.substring(space + 1)));
            System.out.println("\ndart -> app: " + method + " " + (args == null ? "" : args));
            Object[] reply = new Object[1];
            // A null reply stands for notImplemented, and the marker string also makes reply[0]
            // non-null, so the wait below ends.
            activity.messenger.deliver("gecko_bible", MethodChannel.encodeCall(method, args), r -> reply[0] = r == null ? "notImplemented" : r);
            // Some handlers reply from a worker thread that posts back to the UI thread, so each
            // round runs host to idle the looper and answer pickers before checking again; this
            // gives up after about five seconds of sleeping.
            for (int wait = 0; reply[0] == null && wait < 500; wait++) {
                host();
                Thread.sleep(10);
            }
            // One more host pass even when the reply came at once, so services, pickers and
            // activity starts caused by the call are handled before report.
            host();
            // An encoded envelope is decoded by describe; the notImplemented string prints as is,
            // and null means no reply arrived within the wait.
            Object shown = reply[0] instanceof ByteBuffer ? describe(MethodChannel.decodeEnvelope((ByteBuffer) reply[0])) : reply[0];
            System.out.println("app -> dart reply: " + (shown == null ? "(none yet)" : shown));
            report();
        }

        // The alarms are copied before any fires, so the loop walks a fixed set; alarms scheduled
        // while firing are not fired in this pass.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<>(alarms.getScheduledAlarms());
        System.out.println("\nhost: the clock reaches " + due.size() + " scheduled alarm(s)");
        for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
            System.out.println("host: alarm at " + new java.util.Date(alarm.triggerAtTime) + " -> " + shadowOf(alarm.operation).getSavedIntent().getAction());
            alarms.fireAlarm(alarm);
        }
        host();
        report();
        System.out.println("\nuser: taps the verse widget");
        // Clicks the view with id android.R.id.background in the verse widget's rendered views;
        // host then delivers whatever the click started.
        shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgets[0]).findViewById(android.R.id.background).performClick();
        host();
        report();
        // Indices 0 and 3 are the verse and memory widgets; host prints the share chooser each
        // click starts.
        for (int i : new int[] {0, 3}) {
            System.out.println("\nuser: taps Share on the " + kinds[i].getSimpleName());
            shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgets[i]).findViewById(R.id.share_button).performClick();
            host();
        }
        System.out.println("\nwidgets:");
        // Prints the visible, non-empty texts of each widget as they stand after all calls, alarms
        // and taps.
        for (int i = 0; i < widgets.length; i++) {
            List<String> texts = new ArrayList<>();
            texts(shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgets[i]), texts);
            System.out.println("  " + kinds[i].getSimpleName() + ": " + texts);
        }
    }

    // The host's part between two calls: run the UI thread, answer pickers and dialogs, start services.
    private void host() throws Exception {
        // Idle first, so replies posted from worker threads and other pending UI work run before
        // pickers and dialogs are checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        // Each pass takes at most one activity-for-result request; only the two document pickers,
        // 4101 and 4102, are answered.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        if (picker != null && (picker.requestCode == 4101 || picker.requestCode == 4102)) {
            File documents = new File(context.getCacheDir(), "documents");
            documents.mkdirs();
            String title = picker.intent.getStringExtra(Intent.EXTRA_TITLE);
            // A picker with EXTRA_TITLE gets a new document of that name; one without reuses the
            // last picked document, so an import reads what an earlier export wrote; with no
            // earlier pick it uses documents/none.
            File document = title != null ? new File(documents, title) : lastDocument != null ? lastDocument : new File(documents, "none");
            lastDocument = document;
            Uri picked = Uri.parse("content://documents/" + document.getName());
            // The suppliers call open each time the app asks for a stream; the casts pick the
            // stream type out of open's Closeable result.
            shadowOf(context.getContentResolver()).registerOutputStreamSupplier(picked, () -> (java.io.OutputStream) open(document, true));
            shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> (java.io.InputStream) open(document, false));
            System.out.println("host: " + picker.intent.getAction() + " (" + picker.requestCode + ") picked " + document);
            // -1 is RESULT_OK, and the picked content Uri goes back as the data of the result
            // intent.
            shadow.receiveResult(picker.intent, -1, new Intent().setData(picked));
        }
        ShadowActivity.PermissionsRequest permissions = shadow.getLastRequestedPermission();
        // getLastRequestedPermission keeps returning the same request, so answered prevents a
        // second answer; only request code 4103 is answered, with a single 0 (PERMISSION_GRANTED).
        if (permissions != null && permissions != answered && permissions.requestCode == 4103) {
            answered = permissions;
            System.out.println("host: permission dialog answered: granted");
            activity.onRequestPermissionsResult(4103, permissions.requestedPermissions, new int[]{0});
        }
        // Drains every started service intent: the first builds and creates PlaybackService with
        // it, and each intent, the first included, is then delivered through startCommand.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(PlaybackService.class, started).create();
            }
            service.withIntent(started).startCommand(0, 1);
        }
        // MainActivity is singleTop: an intent for it reaches the running activity.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Activity intents that are neither for MainActivity nor choosers are taken off the
            // queue and ignored.
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity.class.getName())) {
                controller.newIntent(started);
            } else if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                // Prints the EXTRA_TEXT of the intent wrapped in the chooser, with newlines
                // flattened to spaces so it stays on one line.
                System.out.println("host: share chooser with: " + started.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).replace('\n', ' '));
            }
        }
        // Idle again, so work posted by picker results, the permission answer, service starts and
        // new intents runs before the caller checks replies or reports.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The document provider's side: the picked document as a file. A missing one reads as empty.
    private static java.io.Closeable open(File document, boolean write) {
        // Writing truncates the file; reading a file that does not exist yet yields an empty
        // stream, and an open failure becomes unchecked so the supplier lambdas can pass it on.
        try {
            return write ? new java.io.FileOutputStream(document) : document.exists() ? new java.io.FileInputStream(document) : new java.io.ByteArrayInputStream(new byte[0]);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private void report() {
        // sentShown only moves forward, so each message the app sent to Dart is printed exactly
        // once over all report calls.
        List<BinaryMessenger.Message> sent = activity.messenger.sent;
        for (; sentShown < sent.size(); sentShown++) {
            Object[] call = MethodChannel.decodeCall(sent.get(sentShown).message);
            System.out.println("app -> dart: " + call[0] + " " + call[1]);
        }
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : posted) {
            if (!notificationsShown.add(n)) {
                continue;
            }
            StringBuilder actions = new StringBuilder();
            // A notification without actions gets no bracketed titles.
            for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
                actions.append(" [").append(action.title).append(']');
            }
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + actions);
        }
    }

    /**
     * A one-element envelope is a success value; otherwise elements 0 and 1 are the error code and
     * message, so {"X", "msg", null} prints error X: msg.
     */
    private static String describe(Object[] envelope) {
        return envelope.length == 1 ? String.valueOf(envelope[0]) : "error " + envelope[0] + ": " + envelope[1];
    }

    private static void texts(View view, List<String> out) {
        // Collects texts depth-first in child order: a hidden group hides everything below it, and
        // hidden or empty text views are skipped.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Recursively turns parsed JSON into plain Java values for encodeCall: objects become
     * LinkedHashMaps in the order keys() yields them, arrays become lists, JSONObject.NULL becomes
     * null, and other values pass through unchanged.
     */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
