/*
 * Shows or hides a password field's text when a toggle changes: mode 0 controls tvPassword, and
 * any other mode controls tvPasswordAgain. Checked switches the field to visible-password text,
 * and unchecked switches it back to hidden password text.
 */
package app.ui.callback;

import android.text.InputType;
import android.widget.CompoundButton;

import com.selviro.ai.ui.EditPasswordActivity;

public final class EditPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public final EditPasswordActivity activity;

    public EditPasswordVisibilityListener(EditPasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0 -> {
                // The handler only reacts while the button is pressed. A setChecked call from code
                // made while the button is not pressed leaves the field unchanged.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        // TYPE_CLASS_TEXT is combined with the variation because a variation on
                        // its own is not a complete input type.
                        activity.binding.tvPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {
                        activity.binding.tvPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    }
                    // Puts the cursor after the last character, so typing carries on at the end
                    // after the type change.
                    activity.binding.tvPassword.setSelection(activity.binding.tvPassword.getText().length());
                }
            }
            default -> {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        activity.binding.tvPasswordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {
                        activity.binding.tvPasswordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    }
                    activity.binding.tvPasswordAgain.setSelection(activity.binding.tvPasswordAgain.getText().length());
                }
            }
        }
    }
}
