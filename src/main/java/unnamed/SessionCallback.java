/*
 * Media session buttons (lock screen, Bluetooth) act like the notification's: each becomes a
 * reader command. A seek moves the player and republishes the session at the new position.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.session.MediaSession;

public final class SessionCallback extends MediaSession.Callback {
   private static void send(String command) {
      Playlist reader = PlaybackController.reader;
      if (reader != null) {
         reader.sendCommand(command);
      }
   }

   @Override
   public final void onPlay() {
      send("play");
   }

   @Override
   public final void onPause() {
      send("pause");
   }

   @Override
   public final void onSkipToNext() {
      send("next");
   }

   @Override
   public final void onSkipToPrevious() {
      send("previous");
   }

   @Override
   public final void onStop() {
      send("stop");
   }

   @Override
   public final void onSeekTo(long position) {
      MediaPlayer player = PlaybackController.mediaPlayer;
      Context context = PlaybackController.service;
      if (player == null || PlaybackController.isRadio) {
         return;
      }
      AudioApi.seekPrecise(player, (int) position);
      if (context != null) {
         PlaybackController.updateSession(context, (int) position);
      }
   }
}
