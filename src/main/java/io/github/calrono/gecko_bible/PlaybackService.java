/*
 * Foreground service that keeps playback running, while all of its state lives in
 * PlaybackController. The controller's service field points at the running instance. Each start
 * posts the controller's notification, then either stops at once when serviceStarted is false or
 * forwards the intent's action to the current reader.
 */
package io.github.calrono.gecko_bible;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import unnamed.MediaSurfaceUtils;
import unnamed.PlaybackController;
import unnamed.Playlist;

public final class PlaybackService extends Service {
   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final void onDestroy() {
      // Cleared only if it still names this instance, so a newer service is not unlinked.
      if (PlaybackController.service == this) {
         PlaybackController.service = null;
      }

      super.onDestroy();
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      Notification notification = PlaybackController.buildNotification(this);
      // Foreground is entered before any early exit, so every start, even one that stops
      // immediately, posts its notification first.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         MediaSurfaceUtils.startForegroundNotification(this, notification);
      } else {
         this.startForeground(41, notification);
      }

      PlaybackController.service = this;
      if (!PlaybackController.serviceStarted) {
         this.stopForeground(Service.STOP_FOREGROUND_REMOVE);
         this.stopSelf();
         return Service.START_NOT_STICKY;
      } else {
         String action = intent != null ? intent.getAction() : null;
         if (action != null) {
            Playlist reader = PlaybackController.reader;
            // An action that arrives with no reader stops the service instead of being handled.
            if (reader == null) {
               this.stopSelf();
               return Service.START_NOT_STICKY;
            }

            reader.sendCommand(action);
         }

         return Service.START_NOT_STICKY;
      }
   }

   @Override
   public final void onTaskRemoved(Intent rootIntent) {
      // Removing the app's task shuts playback down and stops the service.
      PlaybackController.shutdown(this);
      this.stopSelf();
   }
}
