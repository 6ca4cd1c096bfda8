/*
 * The reader of PlaybackController: passes each media command ("play", "pause", "next",
 * "previous", "stop") to the Dart side as a "media" call, which decides what to play.
 */
package unnamed;

public final class Playlist {
   public final MethodChannel channel;

   public Playlist(MethodChannel channel) {
      this.channel = channel;
   }

   public final void sendCommand(String command) {
      this.channel.invokeMethod("media", command, null);
   }
}
