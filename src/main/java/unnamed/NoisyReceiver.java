/*
 * Pauses through the reader when audio is about to become noisy (headphones unplugged) while
 * playing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public final class NoisyReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      Playlist reader = PlaybackController.reader;
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && PlaybackController.isPlaying && reader != null) {
         reader.sendCommand("pause");
      }
   }
}
