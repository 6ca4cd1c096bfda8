/*
 * A stream error stops playback through the reader.
 */
package unnamed;

import android.media.MediaPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
   @Override
   public final boolean onError(MediaPlayer player, int what, int extra) {
      Playlist reader = PlaybackController.reader;
      if (reader != null) {
         reader.sendCommand("stop");
      }
      return true;
   }
}
