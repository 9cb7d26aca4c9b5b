/*
 * Implements press-and-hold recognition for VoiceTranslationActivity; kind is ignored and target
 * is cast on every touch. A press first checks the microphone permission. Without it, the
 * permission is requested and the gesture is declined. With it, the language, talk, clear and back
 * controls are dimmed or disabled, and a VoiceTranslationRunnable with kind 1 is posted to the
 * activity's handler. Lifting or a cancelled gesture calls stopASR.
 */
package listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selviro.ai.ui.VoiceTranslationActivity;

import app.ui.callback.VoiceTranslationRunnable;

/**
 * App touch listener, kind 1: hold to talk on the voice translation screen. Pressing dims the
 * controls and starts recognition on the screen's handler thread; lifting stops it.
 */
public final class HoldToTalkListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public HoldToTalkListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        VoiceTranslationActivity a = (VoiceTranslationActivity) target;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (ContextCompat.checkSelfPermission(a, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    // The press ends here without dimming anything, so there is nothing to
                    // restore; the user presses again once the request with code 1 is answered.
                    return false;
                }
                a.binding.ivVoiceLevel.setVisibility(View.VISIBLE);
                a.binding.llLanguageSelect.setAlpha(0.5f);
                a.binding.llLanguageIn.setEnabled(false);
                a.binding.llLanguageOut.setEnabled(false);
                a.binding.ivChange.setEnabled(false);
                a.binding.llTalk.setAlpha(0.5f);
                a.binding.ivClear.setAlpha(0.5f);
                a.binding.ivClear.setEnabled(false);
                a.binding.ivBack.setAlpha(0.5f);
                a.binding.ivBack.setEnabled(false);
                a.handler.post(new VoiceTranslationRunnable(a, 1));
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so recognition also stops when the gesture is taken away
            // rather than lifted.
            case MotionEvent.ACTION_CANCEL:
                a.stopASR();
                return true;
            default:
                return true;
        }
    }
}
