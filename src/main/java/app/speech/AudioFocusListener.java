/*
 * Audio focus listener whose constructor ignores its argument and whose callback ignores every
 * focus change.
 */
package app.speech;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public AudioFocusListener(int ignored) {
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
