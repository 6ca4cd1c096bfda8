/*
 * Keeps one process-wide playback state, all in static fields, for two modes: spoken chapters
 * (read aloud with no player, or played from a URL) and radio streams. Every entry point first
 * tears down whatever the other mode left behind, then changes the shared player, locks and audio
 * focus. Each ends in updateSession, which republishes the MediaSession state and either starts
 * PlaybackService or refreshes its notification. Notification buttons reach the service as intents
 * whose action strings come from mediaAction. shutdown undoes all of this in reverse.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import io.github.calrono.gecko_bible.PlaybackService;

import java.io.IOException;
import java.util.Map;

/* ============================================================
 * PlaybackController — shared audio state for reading aloud and radio.
 *
 * Integrates:
 *   - AudioFocus (speech vs music attributes)
 *   - PowerManager WakeLock; Wifi lock while streaming radio
 *   - ACTION_AUDIO_BECOMING_NOISY receiver
 *   - MediaSession for lockscreen/BT metadata + transport buttons
 *   - Foreground-service media notification
 * ============================================================ */

public final class PlaybackController {

	public static Playlist reader;
	public static PlaybackService service;
	public static MediaPlayer mediaPlayer;
	public static MediaSession mediaSession;

	/**
	 * Title and artist feed both the MediaSession metadata and the notification text; every start
	 * method overwrites them.
	 */
	public static String title = "";
	public static String artist = "";
	public static float playbackSpeed = 1.0f;
	public static boolean isPlaying;
	public static boolean isRadio;

	public static PowerManager.WakeLock wakeLock;
	public static WifiManager.WifiLock wifiLock;
	public static NoisyReceiver noisyReceiver;

	/**
	 * hasAudioFocus lets requestFocus skip a second request. transientLoss and pendingResume are
	 * cleared by abandonFocus and adjusted by pause.
	 */
	public static boolean hasAudioFocus;
	public static boolean transientLoss;
	public static boolean pendingResume;
	public static AudioFocusRequest audioFocusRequest;

	/**
	 * Set only by updateSession, from whether starting the service succeeded. While it is true,
	 * updateSession reposts the notification instead of starting the service again.
	 */
	public static boolean serviceStarted;

	/**
	 * Spoken-content and music attributes are picked per mode, both for the player and for the
	 * focus request on API 26 and up.
	 */
	public static final AudioAttributes speechAttributes =
			new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
					.build();

	public static final AudioAttributes musicAttributes =
			new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();

	public static final AudioFocusListener focusListener = new AudioFocusListener(1);

	/* ============================================================
 * Audiobook / TTS playback
 * ============================================================ */

	public static void startReading(Context context, String chapterTitle, String audioArtist, boolean playing) {
		// Leaving radio mode drops the Wi-Fi lock and abandons focus. That clears hasAudioFocus,
		// so the next requestFocus really asks again, this time with speech attributes.
		if (isRadio) {
			isRadio = false;
			WifiManager.WifiLock lock = wifiLock;
			if (lock != null && lock.isHeld()) lock.release();
			abandonFocus(context);
		}
		// Reading aloud uses no MediaPlayer, so any previous player is released and updateSession
		// reports no position or duration.
		releasePlayer();
		transientLoss = false;
		title = chapterTitle;
		artist = audioArtist;
		isPlaying = playing;
		if (playing) {
			requestFocus(context);
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = PlaybackController.wakeLock;
			if (wakeLock == null) {
				wakeLock = powerManager.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK, "gecko:reading"
				);
				PlaybackController.wakeLock = wakeLock;
			}
			// Without reference counting, repeated acquires do not stack and a single release in
			// pause or shutdown frees the lock. The timeout caps it at 3,600,000 ms, one hour.
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire(3600_000L);
		} else {
			PowerManager.WakeLock wakeLock = PlaybackController.wakeLock;
			if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		}
		updateSession(context, null);
	}

	/**
	 * Leaves any radio state, then prepares the new player synchronously. If prepare fails, the
	 * new player is released, playback is marked stopped (the session shows paused once the
	 * service runs) and the exception rethrown; the previous player is already released by then,
	 * so mediaPlayer stays null.
	 */
	public static void playFromUrl(Context context, String url, int positionMs, float speed, String title, String artist, boolean startPlaying) throws IOException {
		if (isRadio) {
			isRadio = false;
			WifiManager.WifiLock lock = wifiLock;
			if (lock != null && lock.isHeld()) lock.release();
			abandonFocus(context);
		}
		releasePlayer();
		PlaybackController.title = title;
		PlaybackController.artist = artist;
		playbackSpeed = speed;

		MediaPlayer player = new MediaPlayer();
		try {
			player.setAudioAttributes(speechAttributes);
			player.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			player.setDataSource(url);
			player.prepare();
		} catch (Exception exc) {
			player.release();
			isPlaying = false;
			if (serviceStarted) updateSession(context, null);
			throw exc;
		}
		player.setOnCompletionListener(new CompletionListener(0));
		mediaPlayer = player;

		// A position of 0 or less starts from the beginning. On API 26 and up the seek goes
		// through AudioApi.seekPrecise, otherwise through seekTo.
		if (positionMs > 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AudioApi.seekPrecise(player, positionMs);
			else player.seekTo(positionMs);
		}
		// Starting goes through resume, so focus is requested and the stored speed applied.
		// Otherwise the session just reports a paused state.
		if (startPlaying) {
			resume(context);
		} else {
			isPlaying = false;
			updateSession(context, null);
		}
	}

	public static void applySpeed(MediaPlayer player) {
		// Invalid or unsupported speeds throw here and are swallowed, which keeps the player at
		// its previous speed.
		try {
			player.setPlaybackParams(player.getPlaybackParams().setSpeed(playbackSpeed));
		} catch (Throwable ignored) {
			// A failed speed change leaves playback as it is.
		}
	}

	public static void resume(Context context) {
		// Radio cannot be resumed here; a stopped stream has to be restarted through startRadio.
		if (isRadio) return;
		MediaPlayer player = mediaPlayer;
		if (player == null) return;
		requestFocus(context);
		player.start();
		applySpeed(player);
		isPlaying = true;
		updateSession(context, null);
	}

	public static void pause(Context context) {
		// A radio stream is not paused but released together with its Wi-Fi lock. A spoken-track
		// player is paused only if it is actually playing.
		if (isRadio) {
			releasePlayer();
			WifiManager.WifiLock lock = wifiLock;
			if (lock != null && lock.isHeld()) lock.release();
		} else {
			MediaPlayer player = mediaPlayer;
			if (player != null && player.isPlaying()) player.pause();
		}
		isPlaying = false;
		// pendingResume survives only when this pause happens while transientLoss is set; in every
		// case transientLoss is then reset.
		if (!transientLoss) pendingResume = false;
		transientLoss = false;
		PowerManager.WakeLock wakeLock = PlaybackController.wakeLock;
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		// Skips updateSession before the service has started, so a pause alone never launches the
		// foreground service.
		if (serviceStarted) updateSession(context, null);
	}

	public static void releasePlayer() {
		MediaPlayer player = mediaPlayer;
		// Nulling the field makes resume, updateSession and getPlaybackInfo treat the player as
		// gone.
		if (player != null) player.release();
		mediaPlayer = null;
	}

	/* ============================================================
 * Radio playback
 * ============================================================ */

	public static void startRadio(Context context, String streamUrl, String stationName, String stationInfo) throws IOException {
		releasePlayer();
		// Focus is dropped only when switching from reading. If radio was already active,
		// hasAudioFocus stays set and the request below returns early.
		if (!isRadio) abandonFocus(context);
		isRadio = true;
		title = stationName;
		artist = stationInfo;
		playbackSpeed = 1f;

		MediaPlayer player = new MediaPlayer();
		try {
			player.setAudioAttributes(musicAttributes);
			player.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			player.setDataSource(streamUrl);
		} catch (Exception exc) {
			player.release();
			isPlaying = false;
			if (serviceStarted) updateSession(context, null);
			throw exc;
		}
		player.setOnPreparedListener(new PreparedListener());
		player.setOnInfoListener(new InfoListener());
		player.setOnErrorListener(new ErrorListener());
		player.setOnCompletionListener(new CompletionListener(1));
		mediaPlayer = player;
		// isPlaying is set before the asynchronous prepare finishes, so the session shows playing
		// while the stream is still buffering.
		isPlaying = true;
		requestFocus(context);
		// Hold a Wi-Fi lock while streaming; failures to get it are ignored.
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiManager.WifiLock lock = wifiLock;
			if (lock == null) {
				lock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "gecko:radio");
				lock.setReferenceCounted(false);
				wifiLock = lock;
			}
			// The lock is not reference counted, so restarting a station repeatedly still needs
			// only one release.
			lock.acquire();
		} catch (Throwable ignored) {
		}
		// prepareAsync returns at once; the listeners set above handle the player from here on.
		player.prepareAsync();
		updateSession(context, null);
	}

	public static void shutdown(Context context) {
		releasePlayer();
		WifiManager.WifiLock lock = wifiLock;
		if (lock != null && lock.isHeld()) lock.release();
		isRadio = false;
		isPlaying = false;
		PowerManager.WakeLock wakeLock = PlaybackController.wakeLock;
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		abandonFocus(context);
		NoisyReceiver receiver = noisyReceiver;
		if (receiver != null) {
			// The receiver was registered on the application context in requestFocus, so it is
			// unregistered on that same context.
			context.getApplicationContext().unregisterReceiver(receiver);
		}
		noisyReceiver = null;
		MediaSession session = mediaSession;
		if (session != null) session.release();
		mediaSession = null;
		serviceStarted = false;
		Service playbackService = service;
		if (playbackService != null) {
			// STOP_FOREGROUND_REMOVE also removes the media notification before the service stops
			// itself.
			playbackService.stopForeground(Service.STOP_FOREGROUND_REMOVE);
			playbackService.stopSelf();
		}
	}

	/* ============================================================
 * AudioFocus & becoming-noisy
 * ============================================================ */

	public static void requestFocus(Context context) {
		// The noisy receiver is registered at most once and before the focus check, so it exists
		// even when focus is already held.
		if (noisyReceiver == null) {
			NoisyReceiver receiver = new NoisyReceiver();
			context.getApplicationContext().registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
			noisyReceiver = receiver;
		}
		// Asks for focus only if not already holding it; the flag is cleared only by abandonFocus.
		if (hasAudioFocus) return;
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Speech asks to pause rather than be ducked, while radio lets the system lower its
			// volume. The request is kept because abandoning focus on API 26 and up needs the same
			// object.
			AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
					.setAudioAttributes(isRadio ? musicAttributes : speechAttributes)
					.setWillPauseWhenDucked(!isRadio)
					.setOnAudioFocusChangeListener(focusListener)
					.build();
			audioFocusRequest = request;
			int result = audioManager.requestAudioFocus(request);
			hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
		} else {
			int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
		}
	}

	public static void abandonFocus(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AudioFocusRequest request = audioFocusRequest;
			if (request != null) {
				AudioApi.abandonFocusRequest(audioManager, request);
			}
		} else {
			audioManager.abandonAudioFocus(focusListener);
		}

		// Resets every focus flag so the next requestFocus starts from scratch.
		audioFocusRequest = null;
		hasAudioFocus = false;
		pendingResume = false;
		transientLoss = false;
	}

	/* ============================================================
 * MediaSession
 * ============================================================ */

	public static void updateSession(Context context, Integer position) {
		// The session is created lazily on first use, activated at once and then reused until
		// shutdown releases it.
		MediaSession session = mediaSession;
		if (session == null) {
			session = new MediaSession(
					context.getApplicationContext(),
					"Example Studio"
			);
			session.setCallback(new SessionCallback());
			session.setActive(true);
			mediaSession = session;
		}
		// In radio mode the player is ignored, so there is no seek action and position and
		// duration are -1. An explicit position argument overrides the player's current position.
		MediaPlayer player = isRadio ? null : mediaPlayer;
		Integer positionMs = position != null ? position :
				player != null ? Integer.valueOf(player.getCurrentPosition()) : null;
		long sessionPosition = (positionMs != null ? positionMs : -1L);
		long actions = PlaybackState.ACTION_STOP | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY
				| PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SKIP_TO_NEXT
				| PlaybackState.ACTION_PLAY_PAUSE;
		if (player != null) actions = (actions | PlaybackState.ACTION_SEEK_TO);
		session.setPlaybackState(
				new PlaybackState.Builder()
						.setActions(actions)
						.setState(
								isPlaying ? PlaybackState.STATE_PLAYING
										: PlaybackState.STATE_PAUSED,
								sessionPosition,
								isPlaying ? playbackSpeed : 0.0f
						)
						.build()
		);
		session.setMetadata(
				new MediaMetadata.Builder()
						.putString(MediaMetadata.METADATA_KEY_TITLE, title)
						.putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
						.putLong(MediaMetadata.METADATA_KEY_DURATION, player != null ? player.getDuration() : -1L)
						.build()
		);
		// Once the service is running, only the notification is replaced under the same id, so the
		// buttons and text track the current state.
		if (serviceStarted && service != null) {
			NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notifications.notify(41, buildNotification(context));
			return;
		}
		Intent intent = new Intent(context, PlaybackService.class);
		boolean started;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent);
			else context.startService(intent);
			started = true;
		} catch (Throwable ignored) {
			started = false;
		}
		// If starting the service throws, serviceStarted stays false and the next updateSession
		// tries again.
		serviceStarted = started;
	}

	public static Notification buildNotification(Context context) {
		// Radio and reading use separate channels. Creating a channel that already exists just
		// reuses it, so this runs on every build.
		String channelId = isRadio ? "radio" : "reading";
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			AudioApi.checkNotificationChannelApi();
			String channelName = isRadio ? "Christian radio" : "Reading aloud";
			notifications.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
		}
		String item = isRadio ? "station" : "chapter";
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Paused notifications are not ongoing and can be swiped away. The middle button shows
		// Pause or Play to match isPlaying.
		builder.setSmallIcon(android.R.drawable.ic_media_play)
				.setContentTitle(title)
				.setContentText(artist)
				.setVisibility(Notification.VISIBILITY_PUBLIC)
				.setOngoing(isPlaying)
				.setOnlyAlertOnce(true)
				.setShowWhen(false)
				.addAction(mediaAction(context, android.R.drawable.ic_media_previous, "Previous ".concat(item), "previous"))
				.addAction(isPlaying ? mediaAction(context, android.R.drawable.ic_media_pause, "Pause", "pause")
						: mediaAction(context, android.R.drawable.ic_media_play, "Play", "play"))
				.addAction(mediaAction(context, android.R.drawable.ic_media_next, "Next ".concat(item), "next"))
				.addAction(mediaAction(context, android.R.drawable.ic_menu_close_clear_cancel, "Stop", "stop"));
		// The compact view shows previous, play/pause and next; stop appears only in the expanded
		// view.
		Notification.MediaStyle style = new Notification.MediaStyle().setShowActionsInCompactView(0, 1, 2);
		MediaSession session = mediaSession;
		if (session != null) {
			style.setMediaSession(session.getSessionToken());
		}
		builder.setStyle(style);
		// Tapping the notification opens the app's launcher activity, if the package has one.
		if (launchIntent != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE));
		}
		return builder.build();
	}

	public static final Notification.Action mediaAction(Context context, int icon, String label, String action) {
		Intent intent = new Intent(context, PlaybackService.class).setAction(action);
		// Using the action string's hash as request code keeps one PendingIntent per button, and
		// FLAG_UPDATE_CURRENT refreshes it on each rebuild.
		PendingIntent pendingIntent = PendingIntent.getService(context, action.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return new Notification.Action.Builder(Icon.createWithResource(context, icon), label, pendingIntent)
				.build();
	}

	public static Map<String, Object> getPlaybackInfo() {
		// Returns null in radio mode or with no player. Otherwise position and duration come
		// straight from the player, in milliseconds.
		if (isRadio) return null;
		MediaPlayer mediaPlayer = PlaybackController.mediaPlayer;
		if (mediaPlayer == null) return null;
		return MapBuilder.build(new Entry[] {
				new Entry("position", mediaPlayer.getCurrentPosition()),
				new Entry("duration", mediaPlayer.getDuration()),
				new Entry("playing", mediaPlayer.isPlaying())});
	}
}
