/*
 * Click handler for the voice assistant dialog's choice buttons. Each click first calls
 * dismissSafely(false, false) on the dialog, then asks the dialog's host navigator to open the
 * translation screen with an index: choice 0 passes 0, choice 1 passes 1, and any other value
 * passes 2.
 */
package app.dialog2;

import android.view.View;

import app.ui.callback.AIHomeNavigator;

public final class ChoiceClickListener implements View.OnClickListener {

    public final int choice;

    public final VoiceAssistantDialog dialog;

    public ChoiceClickListener(VoiceAssistantDialog dialog, int choice) {
        this.choice = choice;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The default branch catches every choice other than 0 and 1, so a choice of 5, for
        // example, also opens index 2.
        switch (this.choice) {
            case 0: {
                this.dialog.dismissSafely(false, false);
                // The navigator is read after dismissSafely(false, false) and may be null, in which case no
                // navigation happens.
                AIHomeNavigator navigator = this.dialog.host;
                if (navigator != null) {
                    navigator.openTranslationActivity(0);
                }
                return;
            }
            case 1: {
                this.dialog.dismissSafely(false, false);
                AIHomeNavigator navigator = this.dialog.host;
                if (navigator != null) {
                    navigator.openTranslationActivity(1);
                }
                return;
            }
            default: {
                this.dialog.dismissSafely(false, false);
                AIHomeNavigator navigator = this.dialog.host;
                if (navigator != null) {
                    navigator.openTranslationActivity(2);
                }
                return;
            }
        }
    }
}
