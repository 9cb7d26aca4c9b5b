/*
 * Writes a settings switch's new state both to the in-memory settings and to persistent
 * preferences, so it takes effect now and survives a restart.
 */
package app.ui.callback;

import android.widget.CompoundButton;

import app.misc.Prefs;
import app.speech.SettingsHolder;

/**
 * Settings switches: 0 voice wake-up (voice_wake_up), 1 automatic broadcast (auto_broadcast).
 */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int code;

    public SettingsToggleListener(int code) {
        this.code = code;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Code 0 is voice wake-up, and every other code is automatic broadcast.
        if (code == 0) {
            SettingsHolder.settings.voiceWakeUp = checked;
            Prefs.getInstance().putBoolean("voice_wake_up", checked);
        } else {
            SettingsHolder.settings.autoBroadcast = checked;
            Prefs.getInstance().putBoolean("auto_broadcast", checked);
        }
    }
}
