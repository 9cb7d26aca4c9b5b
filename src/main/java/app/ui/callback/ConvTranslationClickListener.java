/*
 * Handles taps on the conversation translation screen, with kind choosing the action and every
 * branch working on fields of the one activity it holds. The language swap keeps four labels and
 * the stored preferences in step with langIn and langOut. The delete branch reuses the activity's
 * deleteDialog instead of creating a new one.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.aitrans.R;

import language.LanguageDirection;
import language.LanguageUtils;
import app.dialog2.MessageDialogFragment;
import app.misc.AudioRecorder;
import app.misc.Prefs;

public final class ConvTranslationClickListener implements View.OnClickListener {

    // 0: back, 1: swap languages, 2: pick source language, 3: pick output language, other: delete confirmation
    public final int kind;
    public final ConvTranslationActivity activity;

    public ConvTranslationClickListener(ConvTranslationActivity convTranslationActivity, int kind) {
        this.kind = kind;
        this.activity = convTranslationActivity;
    }

    @Override
    public final void onClick(View view) {
        ConvTranslationActivity convTranslationActivity = this.activity;
        switch (this.kind) {
            // A back tap while the recorder is recording only calls stopRecording and keeps the
            // screen open; with no recorder, or an idle one, the activity finishes.
            case 0:
                AudioRecorder audioRecorder = convTranslationActivity.recorder;
                if (audioRecorder != null) {
                    if (audioRecorder.recording) {
                        convTranslationActivity.stopRecording();
                        return;
                    } else {
                        convTranslationActivity.finish();
                        return;
                    }
                }
                convTranslationActivity.finish();
                return;
            case 1:
                // Swaps through a temporary, so langIn=en, langOut=fr becomes langIn=fr,
                // langOut=en. changeLanguage receives the new pair before it is saved under
                // ct_lang_in and ct_lang_out.
                String str = convTranslationActivity.langIn;
                convTranslationActivity.langIn = convTranslationActivity.langOut;
                convTranslationActivity.langOut = str;
                convTranslationActivity.changeLanguage(convTranslationActivity.langIn, convTranslationActivity.langOut);
                Prefs.getInstance().putString("ct_lang_in", convTranslationActivity.langIn);
                Prefs.getInstance().putString("ct_lang_out", convTranslationActivity.langOut);
                // tvLanguageIn and tvLanguageA both show the source language name, and
                // tvLanguageOut and tvLanguageB the target name.
                convTranslationActivity.binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(convTranslationActivity, convTranslationActivity.langIn));
                convTranslationActivity.binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(convTranslationActivity, convTranslationActivity.langOut));
                convTranslationActivity.binding.tvLanguageA.setText(LanguageUtils.getLanguageName(convTranslationActivity, convTranslationActivity.langIn));
                convTranslationActivity.binding.tvLanguageB.setText(LanguageUtils.getLanguageName(convTranslationActivity, convTranslationActivity.langOut));
                return;
            case 2:
                // Both pickers pass the tapped view and differ only in their LanguageDirection.
                convTranslationActivity.showLanguagePopup(view, LanguageDirection.SRC);
                return;
            case 3:
                convTranslationActivity.showLanguagePopup(view, LanguageDirection.OUT);
                return;
            default:
                MessageDialogFragment messageDialogFragment = convTranslationActivity.deleteDialog;
                // When deleteDialog.isAdded() is true nothing changes. Otherwise the reused dialog gets
                // fresh fields before show.
                if (messageDialogFragment.isAdded()) {
                    return;
                }
                messageDialogFragment.title = convTranslationActivity.getString(R.string.tip);
                messageDialogFragment.message = convTranslationActivity.getString(R.string.delete_confirm_tip);
                // A new ConvTranslationListener bound to this activity is attached before each
                // show.
                messageDialogFragment.listener = new ConvTranslationListener(convTranslationActivity);
                messageDialogFragment.show(convTranslationActivity.getSupportFragmentManager(), convTranslationActivity.tag);
                return;
        }
    }
}
