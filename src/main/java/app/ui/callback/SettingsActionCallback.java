package app.ui.callback;

import com.selviro.ai.ui.SettingsActivity;

import app.dialog2.WheelPickerListener;

/**
 * Settings picker choice: type 0 sets the audio output, any other type the TTS speed.
 */
public final class SettingsActionCallback implements WheelPickerListener {
    public final SettingsActivity activity;
    public final int type;

    public SettingsActionCallback(SettingsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
}
