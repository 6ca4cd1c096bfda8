/*
 * Drives the app's playback layer under Robolectric through the same channel calls the Dart side
 * makes, then checks the Android effects: audio focus, the wake and Wi-Fi locks, the media
 * session, the foreground notification and the started service. Each test launches MainActivity
 * and registers media durations and preparation delays with ShadowMediaPlayer. It issues calls
 * through call and reads back the media commands the app sent to Dart through received.
 * PlaybackController keeps its player, locks, session and listeners in static fields, which the
 * tests inspect directly and which shutdown clears after each test.
 */
package io.github.calrono.gecko_bible;

import static io.github.calrono.gecko_bible.DartSide.call;
import static io.github.calrono.gecko_bible.DartSide.received;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.os.Looper;
import android.os.PowerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import unnamed.PlaybackController;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // MediaInfo takes the duration, then the preparation delay, both in ms. The chapter file
        // lasts 60 s and prepares at once. The one-hour stream takes 100 ms to prepare, so the
        // radio test can see the player both before and after it is ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.example/john3.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://radio.example/live"), new ShadowMediaPlayer.MediaInfo(3600000, 100));
    }

    @After
    public void shutDown() {
        // Clears the controller's static state so that one test's player, locks or session cannot
        // carry over into the next test.
        PlaybackController.shutdown(app);
    }

    // The host's part: runs the service the app started, as Android would.
    private ServiceController<PlaybackService> startedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so create and then onStartCommand
        // run here with flags 0 and start id 1. Later commands to the same service pass start id
        // 2.
        return Robolectric.buildService(PlaybackService.class, started).create().startCommand(0, 1);
    }

    /**
     * Keeps only the messages sent to Dart that begin with "media " and strips that six-character
     * prefix, so "media next" becomes "next".
     */
    private List<String> media() {
        List<String> commands = new ArrayList<>();
        for (String sent : received(activity)) {
            if (sent.startsWith("media ")) {
                commands.add(sent.substring(6));
            }
        }
        return commands;
    }

    /**
     * Starts read-aloud with a fixed title and artist. Calling it with playing false is how the
     * tests turn reading off.
     */
    private Object[] readAloud(boolean playing) throws InterruptedException {
        return call(activity, "startReading", Map.of("title", "John 3", "artist", "Reading aloud", "playing", playing));
    }

    @Test
    public void readAloudHoldsFocusAndLockAndShowsItsNotification() throws Exception {
        // A one-element array holding null is what call returns on success. A failure comes back
        // as the exception type and message, as the chapter audio test shows.
        assertArrayEquals(new Object[]{null}, readAloud(true));
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // Read-aloud asks for audio focus tagged as speech content.
        assertEquals(AudioAttributes.CONTENT_TYPE_SPEECH, shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest.getAudioAttributes().getContentType());
        // The lock is kept in a local so it can still be checked after reading stops.
        PowerManager.WakeLock lock = PlaybackController.wakeLock;
        assertTrue(lock.isHeld());
        assertTrue(PlaybackController.mediaSession.isActive());

        ServiceController<PlaybackService> service = startedService();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("John 3", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Reading aloud", notification.extras.getString(Notification.EXTRA_TEXT));
        List<String> buttons = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            buttons.add(action.title.toString());
        }
        assertEquals(List.of("Previous chapter", "Pause", "Next chapter", "Stop"), buttons);
        // A notification button reaches the service as an intent with action next and arrives on
        // the Dart side as the media command next.
        service.withIntent(new Intent(app, PlaybackService.class).setAction("next")).startCommand(0, 2);
        assertEquals(List.of("next"), media());

        // Turning reading off gives back the wake lock.
        readAloud(false);
        assertFalse(lock.isHeld());
    }

    @Test
    public void chapterAudioPlaysPausesResumesAndTellsTheEnd() throws Exception {
        // Starts 5 s into the 60 s file at 1.25x speed. Because play is true, playbackInfo reports
        // position 5000, duration 60000 and playing true.
        assertArrayEquals(new Object[]{null}, call(activity, "playUrl", Map.of("url", "https://audio.example/john3.mp3",
                "position", 5000, "speed", 1.25, "title", "John 3", "artist", "Audio Bible", "play", true)));
        MediaPlayer player = PlaybackController.mediaPlayer;
        assertEquals(Map.of("position", 5000, "duration", 60000, "playing", true), call(activity, "playbackInfo", null)[0]);
        assertEquals(1.25f, PlaybackController.playbackSpeed, 0.001f);
        call(activity, "pause", null);
        assertFalse(player.isPlaying());
        call(activity, "resume", null);
        assertTrue(player.isPlaying());
        // Reaching the end of a chapter asks Dart for the next one.
        shadowOf(player).invokeCompletionListener();
        assertEquals(List.of("next"), media());

        // Registers an IOException for this URL so that loading it fails. playUrl then returns the
        // exception's class name and message and leaves no player behind.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://audio.example/missing.mp3"), new IOException("not found"));
        Object[] error = call(activity, "playUrl", Map.of("url", "https://audio.example/missing.mp3",
                "position", 0, "speed", 1.0, "title", "John 4", "artist", "Audio Bible", "play", true));
        assertEquals(List.of("IOException", "not found"), List.of(error[0], error[1]));
        assertNull(PlaybackController.mediaPlayer);
    }

    @Test
    public void radioStreamsOncePreparedAndStopsOnErrors() throws Exception {
        call(activity, "startRadio", Map.of("url", "https://radio.example/live", "name", "Gospel FM", "info", "Live"));
        MediaPlayer player = PlaybackController.mediaPlayer;
        // The 100 ms preparation delay has not passed yet, so playback begins only after the main
        // looper runs past it.
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(player.isPlaying());
        assertTrue(PlaybackController.wifiLock.isHeld());
        // A player error ends the stream and sends stop to Dart.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(List.of("stop"), media());

        // Pausing after the error finds no player and releases the Wi-Fi lock. After that,
        // playbackInfo answers null instead of a map.
        call(activity, "pause", null);
        assertNull(PlaybackController.mediaPlayer);
        assertFalse(PlaybackController.wifiLock.isHeld());
        assertNull(call(activity, "playbackInfo", null)[0]);
    }

    @Test
    public void focusHeadphonesAndSessionButtonsBecomeCommands() throws Exception {
        readAloud(true);
        AudioManager.OnAudioFocusChangeListener focus = PlaybackController.focusListener;
        // Six events produce the six expected commands, in order. Transient focus loss pauses and
        // regaining focus plays. Permanent loss and the noisy broadcast each pause. The session
        // buttons then give previous and stop. The direct pause and readAloud calls add no
        // commands.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        call(activity, "pause", null);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        readAloud(true);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Delivers the queued noisy broadcast before the session buttons are pressed, which keeps
        // the expected command order.
        shadowOf(Looper.getMainLooper()).idle();
        // The session's registered callback, as the media button service would reach it.
        MediaSession.Callback buttons = ReflectionHelpers.getField(ReflectionHelpers.getField(PlaybackController.mediaSession, "mCallback"), "mCallback");
        buttons.onSkipToPrevious();
        buttons.onStop();
        assertEquals(List.of("pause", "play", "pause", "pause", "previous", "stop"), media());
    }

    @Test
    public void stopReleasesEverythingAndEndsTheService() throws Exception {
        readAloud(true);
        ServiceController<PlaybackService> service = startedService();
        // Stop must clear the session, release the wake lock, end the service's foreground state,
        // stop the service itself and abandon audio focus.
        call(activity, "stop", null);
        assertNull(PlaybackController.mediaSession);
        assertFalse(PlaybackController.wakeLock.isHeld());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf((AudioManager) app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusRequest() != null);

        readAloud(true);
        service = startedService();
        // Removing the task also tears down the session.
        service.get().onTaskRemoved(null);
        assertNull(PlaybackController.mediaSession);
        readAloud(true);
        // Destroying the activity releases both the session and the reader.
        activity.finish();
        controller.destroy();
        assertNull(PlaybackController.mediaSession);
        assertNull(PlaybackController.reader);
    }
}
