/*
 * Toggles whether a password field on the registration screen shows its text: mode 0 acts on the
 * password field and any other mode on the confirmation field. Checking switches the field to
 * visible-password input and unchecking switches it back to hidden password input. The cursor is
 * then moved after the last character.
 */
package app.ui.callback;

import android.text.InputType;
import android.widget.CompoundButton;

import com.selviro.ai.ui.RegisterActivity;

public final class RegisterPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final RegisterActivity activity;

    public RegisterPasswordVisibilityListener(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                // A change made while the button is not pressed, such as one set in code, leaves
                // the field as it is.
                if (!buttonView.isPressed()) {
                    break;
                }
                if (isChecked) {
                    activity.binding.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    activity.binding.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // The cursor is placed after the last character, so typing continues at the end of
                // what was already entered.
                activity.binding.password.setSelection(activity.binding.password.getText().length());
                break;
            default:
                if (!buttonView.isPressed()) {
                    break;
                }
                if (isChecked) {
                    activity.binding.confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    activity.binding.confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                activity.binding.confirmPassword.setSelection(activity.binding.confirmPassword.getText().length());
                break;
        }
    }
}
