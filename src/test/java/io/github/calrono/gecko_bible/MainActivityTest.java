/*
 * Exercises MainActivity's gecko_bible channel under Robolectric through DartSide, which sends
 * encoded calls and idles the main looper until a reply arrives. Each test builds its own activity
 * and then plays the system: it delivers new intents, answers document pickers with receiveResult,
 * answers the permission dialog directly, and reads install sessions and started activities from
 * shadows. Replies are compared as decoded envelopes, with one element for success, three for an
 * error and none for notImplemented. The last test drives ShareProvider directly over files in
 * cache/share.
 */
package io.github.calrono.gecko_bible;

import static io.github.calrono.gecko_bible.DartSide.await;
import static io.github.calrono.gecko_bible.DartSide.call;
import static io.github.calrono.gecko_bible.DartSide.received;
import static io.github.calrono.gecko_bible.DartSide.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets only gecko.open and gecko.book; callers add chapter and verse where they need them.
     */
    private static Intent open(String target, int book) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("gecko.open", target).putExtra("gecko.book", book);
    }

    @Test
    public void openAtPassageWaitsForReadyAndDropsStaleRequests() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open("passage", 43)).setup();
        MainActivity activity = controller.get();
        // A new intent that arrives before Dart has sent ready is held rather than sent, and it
        // replaces the pending passage 43 from launch.
        controller.newIntent(open("memory", 0));
        // ready answers with the held request, with chapter and verse defaulting to 0, and nothing
        // goes to Dart as a separate open call.
        assertEquals(Map.of("open", "memory", "book", 0, "chapter", 0, "verse", 0), call(activity, "ready", null)[0]);
        assertEquals(List.of(), received(activity));
        // After ready, a new intent is pushed to Dart at once as an open call carrying all four
        // fields.
        controller.newIntent(open("passage", 19).putExtra("gecko.chapter", 23).putExtra("gecko.verse", 1));
        assertEquals(List.of("open {open=passage, book=19, chapter=23, verse=1}"), received(activity));

        // With flag 1048576 added, the same extras leave no pending request, so ready answers
        // null.
        MainActivity fromHistory = Robolectric.buildActivity(MainActivity.class, open("passage", 1).addFlags(1048576)).setup().get();
        assertNull(call(fromHistory, "ready", null)[0]);
        // Creating from a non-null saved-state Bundle also leaves no pending request.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, open("passage", 1)).create(new Bundle()).get();
        assertNull(call(restored, "ready", null)[0]);
    }

    @Test
    public void installApkCommitsASessionAndReportsStatuses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File apk = new File(app.getCacheDir(), "update.apk");
        // 20000 zero bytes are enough for the call to succeed; their content is never checked.
        Files.write(apk.toPath(), new byte[20000]);
        assertArrayEquals(new Object[]{true}, call(activity, "installApk", Map.of("path", apk.getPath())));
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        List<PackageInstaller.SessionInfo> sessions = installer.getAllSessions();
        assertEquals(1, sessions.size());
        // Once the committed session is marked to fail, installStatus 1 is the only call Dart has
        // received.
        shadowOf(installer).setSessionFails(sessions.get(0).getSessionId());
        assertEquals(List.of("installStatus 1"), received(activity));

        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // Status -1 with a wrapped intent makes InstallReceiver start that confirmation activity
        // itself; status 0 adds no call to Dart, so the count stays at one.
        new InstallReceiver().onReceive(app, new Intent().putExtra("android.content.pm.extra.STATUS", -1).putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals(confirm.getAction(), shadowOf(app).getNextStartedActivity().getAction());
        new InstallReceiver().onReceive(app, new Intent().putExtra("android.content.pm.extra.STATUS", 0));
        assertEquals(1, received(activity).size());

        // A missing file fails inside InstallApkTask, whose error reply is three elements: the
        // exception's simple class name, its message and null details.
        assertEquals(3, call(activity, "installApk", Map.of("path", "/missing/update.apk")).length);
    }

    @Test
    public void exportAndImportCopyThroughThePickedDocument() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        File backup = new File(app.getCacheDir(), "backup.json");
        Files.writeString(backup.toPath(), "{\"notes\":[]}");
        File document = new File(app.getFilesDir(), "picked.json");
        Uri picked = Uri.parse("content://documents/picked.json");
        // Both suppliers use the same file, so the document the export writes is what the import
        // reads back.
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(picked, () -> output(document));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> input(document));

        // send returns at once; the holder stays empty until the picker result arrives and
        // ResultWorker replies from its own thread.
        Object[][] export = send(activity, "exportFile", Map.of("path", backup.getPath(), "name", "backup.json", "mime", "application/json"));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals(4101, picker.requestCode);
        // -1 is RESULT_OK with the picked Uri as data; ResultWorker then copies the backup into
        // the document and replies true.
        shadow.receiveResult(picker.intent, -1, new Intent().setData(picked));
        assertArrayEquals(new Object[]{true}, await(export));
        assertEquals("{\"notes\":[]}", Files.readString(document.toPath()));

        File restored = new File(app.getCacheDir(), "restored.json");
        Object[][] imported = send(activity, "importFile", Map.of("path", restored.getPath(), "mime", "application/json"));
        picker = shadow.getNextStartedActivityForResult();
        assertEquals(4102, picker.requestCode);
        shadow.receiveResult(picker.intent, -1, new Intent().setData(picked));
        // A successful import replies with the destination path it was given.
        assertArrayEquals(new Object[]{restored.getPath()}, await(imported));
        assertEquals("{\"notes\":[]}", Files.readString(restored.toPath()));

        export = send(activity, "exportFile", Map.of("path", backup.getPath(), "name", "b.json", "mime", "application/json"));
        // A cancelled picker (result 0, no data) makes the export reply false.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 0, null);
        assertArrayEquals(new Object[]{false}, await(export));
        imported = send(activity, "importFile", Map.of("path", restored.getPath(), "mime", "application/json"));
        // No stream supplier is registered for this file Uri, so the copy fails and the import
        // replies null instead of a path.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.fromFile(new File("/missing"))));
        assertArrayEquals(new Object[]{null}, await(imported));
    }

    /**
     * Wraps the checked exception in an AssertionError so this can be called inside the supplier
     * lambdas, which cannot throw checked exceptions.
     */
    private static java.io.OutputStream output(File file) {
        try {
            return new java.io.FileOutputStream(file);
        } catch (FileNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static java.io.InputStream input(File file) {
        try {
            return new java.io.FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void notificationPermissionRepliesTrueOnlyWhenGranted() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three answers: {0} granted, {-1} denied, and an empty array as for an interrupted
        // dialog; only the first should reply true, and each round makes a fresh 4103 request.
        for (int[] results : new int[][]{{0}, {-1}, {}}) {
            Object[][] reply = send(activity, "requestNotifications", null);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(4103, request.requestCode);
            activity.onRequestPermissionsResult(4103, request.requestedPermissions, results);
            assertArrayEquals(new Object[]{results.length == 1 && results[0] == 0}, await(reply));
        }
    }

    @Test
    public void unknownMethodsAndMissingArgumentsAnswerWithoutHarm() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An unknown method is answered notImplemented, which DartSide turns into an empty array.
        assertEquals(0, call(activity, "flyToTheMoon", Collections.emptyMap()).length);
        // Missing arguments surface as an error reply whose code is the simple class name of the
        // exception thrown.
        Object[] error = call(activity, "setReminder", Collections.emptyMap());
        assertEquals("NullPointerException", error[0]);
    }

    @Test
    public void shareProviderServesOnlyShareFilesAndRefusesWrites() throws Exception {
        // create with the authority attaches the provider the way the platform would for that
        // authority.
        ContentProvider provider = Robolectric.buildContentProvider(ShareProvider.class).create("io.github.calrono.gecko_bible.share").get();
        File share = new File(app.getCacheDir(), "share");
        share.mkdirs();
        Files.write(new File(share, "v.png").toPath(), new byte[7]);
        Files.write(new File(share, "plan.json").toPath(), new byte[3]);
        Uri base = Uri.parse("content://io.github.calrono.gecko_bible.share/share/");

        // The type follows the extension regardless of case (.PDF gives application/pdf), and a
        // name without an extension gets image/png.
        assertEquals("application/pdf", provider.getType(Uri.withAppendedPath(base, "Verse.PDF")));
        assertEquals("application/json", provider.getType(Uri.withAppendedPath(base, "a.json")));
        assertEquals("image/png", provider.getType(Uri.withAppendedPath(base, "noextension")));
        // With no projection, the row has the display name and then the size; v.png is shown under
        // a display name other than its file name, and the size is its 7 bytes.
        try (Cursor cursor = provider.query(Uri.withAppendedPath(base, "v.png"), null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(Arrays.asList("Example Fellowship verse.png", 7L), Arrays.asList(cursor.getString(0), cursor.getLong(1)));
        }
        // An explicit projection is answered column by column: plan.json keeps its file name, and
        // the unknown column comes back null.
        try (Cursor cursor = provider.query(Uri.withAppendedPath(base, "plan.json"), new String[]{"_display_name", "other"}, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(Arrays.asList("plan.json", null), Arrays.asList(cursor.getString(0), cursor.getString(1)));
        }
        // Left open: closing a descriptor under Robolectric needs java.io opened to it.
        assertEquals(3, provider.openFile(Uri.withAppendedPath(base, "plan.json"), "w").getStatSize());

        // A path that climbs out of share/ is refused, and query returns null.
        Uri outside = Uri.parse("content://io.github.calrono.gecko_bible.share/share/..");
        assertNull(provider.query(outside, null, null, null, null));
        // A name under share/ with no file behind it throws FileNotFoundException instead of
        // returning a descriptor.
        assertThrows(FileNotFoundException.class, () -> provider.openFile(Uri.withAppendedPath(base, "missing.png"), "r"));
        // Writes through the provider are refused: insert returns null, and update and delete each
        // change 0 rows.
        assertNull(provider.insert(base, null));
        assertEquals(0, provider.update(base, null, null, null) + provider.delete(base, null, null));
    }
}
