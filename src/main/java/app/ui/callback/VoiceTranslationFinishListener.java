/*
 * Answers a confirm dialog on the voice translation screen: confirming finishes the activity and
 * cancelling does nothing.
 */
package app.ui.callback;

import app.dialog2.ConfirmCallback;
import com.selviro.ai.ui.VoiceTranslationActivity;

public final class VoiceTranslationFinishListener implements ConfirmCallback {
    public final VoiceTranslationActivity activity;

    public VoiceTranslationFinishListener(VoiceTranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        activity.finish();
    }
}
