/*
 * When a stream ends buffering, the media session is published again so it shows the current state.
 */
package unnamed;

import android.media.MediaPlayer;

public final class InfoListener implements MediaPlayer.OnInfoListener {
   @Override
   public final boolean onInfo(MediaPlayer player, int what, int extra) {
      if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && PlaybackController.service != null) {
         PlaybackController.updateSession(PlaybackController.service, null);
      }
      return false;
   }
}
