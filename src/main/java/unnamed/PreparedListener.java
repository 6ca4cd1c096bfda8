/*
 * startRadio only calls prepareAsync: the stream starts here once it is prepared, unless it was
 * paused or replaced meanwhile.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
   @Override
   public final void onPrepared(MediaPlayer player) {
      if (player == PlaybackController.mediaPlayer && PlaybackController.isPlaying) {
         player.start();
      }
   }
}
