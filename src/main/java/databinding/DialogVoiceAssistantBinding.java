/*
 * Keeps the voice assistant dialog's seven views as final fields, filled by the constructor in
 * declaration order. getRoot returns the ConstraintLayout at the top.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for layout/dialog_voice_assistant.xml. */
public final class DialogVoiceAssistantBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout llVoiceAssistant;
    public final TextView resultText;
    /**
     * Three jump text views, kept as separate numbered fields rather than as an array.
     */
    public final TextView tvJump1;
    public final TextView tvJump2;
    public final TextView tvJump3;
    public final TextView tvVoiceAssistantTip;

    public DialogVoiceAssistantBinding(ConstraintLayout rootView, LinearLayout llVoiceAssistant, TextView resultText, TextView tvJump1, TextView tvJump2, TextView tvJump3, TextView tvVoiceAssistantTip) {
        this.rootView = rootView;
        this.llVoiceAssistant = llVoiceAssistant;
        this.resultText = resultText;
        this.tvJump1 = tvJump1;
        this.tvJump2 = tvJump2;
        this.tvJump3 = tvJump3;
        this.tvVoiceAssistantTip = tvVoiceAssistantTip;
    }

    /**
     * Covariant override of ViewBinding.getRoot that returns the stored root unchanged.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
