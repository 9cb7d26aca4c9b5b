/*
 * Dispatches the simultaneous interpretation buttons by kind. Swapping exchanges the two language
 * fields, refreshes both labels, passes the new pair to changeLanguage and stores it under
 * si_lang_in and si_lang_out. Picking a language opens a popup for that direction, and the default
 * kind opens the list of saved sessions.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.SimulInterpListActivity;

import app.misc.Prefs;
import language.LanguageDirection;
import language.LanguageUtils;

/**
 * Simultaneous interpretation buttons: 0 back, 1 swap the languages, 2 / 3 pick the source /
 * target language, 4 the saved sessions.
 */
public final class SimulInterpClickListener implements View.OnClickListener {
    public final SimulInterpActivity activity;
    public final int kind;

    public SimulInterpClickListener(SimulInterpActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SimulInterpActivity a = activity;
        switch (kind) {
            case 0:
                // Going through the back dispatcher lets any registered back callbacks run.
                a.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1: {
                String src = a.srcLang;
                a.srcLang = a.dstLang;
                a.dstLang = src;
                // The labels are refreshed from the swapped fields before changeLanguage is
                // called.
                a.binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(a, a.srcLang));
                a.binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(a, a.dstLang));
                a.changeLanguage(a.srcLang, a.dstLang);
                // Both keys are rewritten, so a stored pair of zh and en becomes en and zh.
                Prefs.getInstance().putString("si_lang_in", a.srcLang);
                Prefs.getInstance().putString("si_lang_out", a.dstLang);
                return;
            }
            case 2:
                a.showLanguagePopup(view, LanguageDirection.SRC);
                return;
            case 3:
                a.showLanguagePopup(view, LanguageDirection.OUT);
                return;
            // Kind 4 and any other unhandled kind open SimulInterpListActivity.
            default:
                app.util.AppUtils.startActivity(a, SimulInterpListActivity.class);
        }
    }
}
