/*
 * Reacts to audio focus changes by sending pause or play commands to PlaybackController.reader and
 * updating its static focus flags; an instance with mode 0 ignores every change.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int mode;

    public AudioFocusListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onAudioFocusChange(int change) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // Transient losses pause only while playing and set pendingResume, so regaining
                // focus can restart playback.
                if (change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (PlaybackController.isPlaying) {
                        PlaybackController.pendingResume = true;
                        PlaybackController.transientLoss = true;
                        Playlist reader = PlaybackController.reader;
                        if (reader != null) {
                            reader.sendCommand("pause");
                        }
                        break;
                    }
                } else if (change == AudioManager.AUDIOFOCUS_LOSS) {
                    // A permanent loss pauses and clears hasAudioFocus but leaves
                    // pendingResume unchanged.
                    PlaybackController.hasAudioFocus = false;
                    Playlist reader = PlaybackController.reader;
                    if (reader != null) {
                        reader.sendCommand("pause");
                    }
                    break;
                } else if (change == AudioManager.AUDIOFOCUS_GAIN && PlaybackController.pendingResume) {
                    PlaybackController.pendingResume = false;
                    Playlist reader = PlaybackController.reader;
                    if (reader != null) {
                        reader.sendCommand("play");
                    }
                    break;
                }
                break;
        }
    }

    private final void handleFocus(int change) {
    }
}
