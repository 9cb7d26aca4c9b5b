/*
 * Handles clicks on the voice translation screen by kind: 0 closes it, 1 swaps the source and
 * target languages, and 2 and 3 open the language picker for the source or target side. Any other
 * kind asks to confirm deletion.
 */
package app.ui.callback;

import android.view.View;

import app.dialog2.MessageDialogFragment;
import language.LanguageDirection;
import language.LanguageUtils;
import app.misc.Prefs;

import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.aitrans.R;

public final class VoiceTranslationClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceTranslationActivity activity;
    
    public VoiceTranslationClickListener(VoiceTranslationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Both old values are held before overwriting, so the swap does not lose one; e.g.
                // in A, out B becomes in B, out A.
                String src = activity.langIn;
                String dst = activity.langOut;
                activity.langIn = dst;
                activity.langOut = src;
                // The recogniser gets the new pair, input first, before both choices are stored
                // and both labels refreshed.
                activity.changeASRLanguage(dst, src);
                Prefs.getInstance().putString("vt_lang_in", activity.langIn);
                Prefs.getInstance().putString("vt_lang_out", activity.langOut);
                activity.binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(activity, activity.langIn));
                activity.binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(activity, activity.langOut));
                break;
            case 2:
                activity.showLanguagePopup(view, LanguageDirection.SRC);
                break;
            case 3:
                activity.showLanguagePopup(view, LanguageDirection.OUT);
                break;
            default:
                // The delete confirmation is filled and shown only when p() returns false.
                // Confirming goes to VoiceTranslationListener.
                MessageDialogFragment dlg = activity.deleteDialog;
                // A tap while the dialog is already showing does nothing, so the same fragment is
                // not added twice.
                if (!dlg.isAdded()) {
                    dlg.title = activity.getString(R.string.tip);
                    dlg.message = activity.getString(R.string.delete_confirm_tip);
                    dlg.listener = new VoiceTranslationListener(activity);
                    dlg.show(activity.getSupportFragmentManager(), activity.tag);
                }
                break;
        }
    }
}
