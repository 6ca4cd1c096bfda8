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
                // Transient losses (-3, -2) pause only while playing and set pendingResume, so
                // regaining focus can restart playback.
                if (change == -3 || change == -2) {
                    if (PlaybackController.isPlaying) {
                        PlaybackController.pendingResume = true;
                        PlaybackController.transientLoss = true;
                        Playlist r0 = PlaybackController.reader;
                        if (r0 != null) {
                            r0.sendCommand("pause");
                        }
                        break;
                    }
                } else if (change == -1) {
                    // A permanent loss (-1) pauses and clears hasAudioFocus but leaves
                    // pendingResume unchanged.
                    PlaybackController.hasAudioFocus = false;
                    Playlist r02 = PlaybackController.reader;
                    if (r02 != null) {
                        r02.sendCommand("pause");
                    }
                    break;
                } else if (change == 1 && PlaybackController.pendingResume) {
                    PlaybackController.pendingResume = false;
                    Playlist r03 = PlaybackController.reader;
                    if (r03 != null) {
                        r03.sendCommand("play");
                    }
                    break;
                }
                break;
        }
    }

    private final void handleFocus(int change) {
    }
}
