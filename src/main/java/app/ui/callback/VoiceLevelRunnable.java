package app.ui.callback;

import android.view.View;
import android.widget.ImageView;

/**
 * Shows a microphone level (dB) on a screen's voice level image, on the UI thread: kind 1 voice
 * translation, kind 2 conversation translation.
 */
public final class VoiceLevelRunnable implements Runnable {
    public final Object source;
    public final double value;
    public final int kind;

    public VoiceLevelRunnable(Object source, double value, int kind) {
        this.source = source;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ImageView level;
        if (kind == 1) {
            VoiceTranslationListener c = (VoiceTranslationListener) source;
            if (c.activity.binding == null) return;
            level = c.activity.binding.ivVoiceLevel;
        } else {
            ConvTranslationListener c = (ConvTranslationListener) source;
            if (c.activity.binding == null) return;
            level = c.activity.binding.ivVoiceLevel;
        }
        if (level.getVisibility() == View.VISIBLE) level.setImageLevel((int) Math.max(0, Math.min(10000, value * 100)));
    }
}
