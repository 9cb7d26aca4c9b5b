/*
 * Switches one password field of the retrieve-password screen between shown and masked text when
 * its eye toggle is tapped. The field is looked up by id on each change.
 */
package app.ui.callback;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.aitrans.R;

/**
 * Eye toggles of the retrieve-password screen: mode 0 the password, any other mode its confirmation.
 * Only user taps act.
 */
public final class RetrievePasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final RetrievePasswordActivity activity;

    public RetrievePasswordVisibilityListener(RetrievePasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checks set from code report isPressed as false and are ignored.
        if (!buttonView.isPressed()) {
            return;
        }
        EditText field = activity.findViewById(mode == 0 ? R.id.tv_password : R.id.tv_password_again);
        // The class stays text and only the variation changes; checked gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
        field.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Keeps the cursor at the end of the text after the input type changes.
        field.setSelection(field.getText().length());
    }
}
