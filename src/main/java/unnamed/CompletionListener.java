/*
 * End of playback: a finished chapter (mode 0) asks the reader for the next one; a finished
 * stream (mode 1) stops through the reader.
 */
package unnamed;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
   public final int mode;

   public CompletionListener(int mode) {
      this.mode = mode;
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      Playlist reader = PlaybackController.reader;
      if (reader != null) {
         reader.sendCommand(this.mode == 0 ? "next" : "stop");
      }
   }
}
