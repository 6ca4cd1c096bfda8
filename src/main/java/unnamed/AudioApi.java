/*
 * Calls of API 26 and later: precise seeking, abandoning a focus request, and the marker that
 * notification channels are available.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

public final class AudioApi {
   public static void seekPrecise(MediaPlayer player, int positionMs) {
      player.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST);
   }

   public static void abandonFocusRequest(AudioManager audioManager, AudioFocusRequest request) {
      audioManager.abandonAudioFocusRequest(request);
   }

   public static void checkNotificationChannelApi() {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
         throw new IllegalStateException("Notification channels need API 26");
      }
   }
}
