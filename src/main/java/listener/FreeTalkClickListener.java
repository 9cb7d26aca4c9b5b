/*
 * Routes each button on the free talk screen to the activity by the kind fixed at construction.
 * All state changes go to the activity's own fields, binding, view model or language popup.
 */
package listener;

import android.view.View;

import com.selviro.ai.ui.FreeTalkActivity;

import app.misc.Prefs;
import language.LanguageDirection;
import language.LanguageUtils;

/**
 * Free talk buttons: 0 back, 1 swap the languages, 2 / 3 pick the first / second language,
 * 4 clear the conversation.
 */
public final class FreeTalkClickListener implements View.OnClickListener {
    public final FreeTalkActivity activity;
    public final int kind;

    public FreeTalkClickListener(FreeTalkActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FreeTalkActivity a = activity;
        switch (kind) {
            case 0:
                // Goes through the back dispatcher rather than finish(), so any registered back
                // callbacks see the press first.
                a.getOnBackPressedDispatcher().onBackPressed();
                return;
            // The swap is applied in memory first, then saved under "ft_lang_in" and
            // "ft_lang_out", and only then are both labels redrawn from the new values.
            case 1: {
                String in = a.sourceLanguage;
                a.sourceLanguage = a.targetLanguage;
                a.targetLanguage = in;
                Prefs.getInstance().putString("ft_lang_in", a.sourceLanguage);
                Prefs.getInstance().putString("ft_lang_out", a.targetLanguage);
                a.binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(a, a.sourceLanguage));
                a.binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(a, a.targetLanguage));
                return;
            }
            case 2:
                a.showLanguagePopup(view, LanguageDirection.SRC);
                return;
            case 3:
                a.showLanguagePopup(view, LanguageDirection.OUT);
                return;
            // Every kind other than 0 to 3 clears the conversation.
            default:
                a.viewModel.clear();
        }
    }
}
