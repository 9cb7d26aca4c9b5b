package listener;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.selviro.ai.ui.LoginActivity;
import com.selviro.aitrans.R;

/**
 * Eye toggle of the login password (the only kind created is 1): a user tap shows or masks the text and
 * keeps the cursor at the end.
 */
public final class LoginPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginPasswordVisibilityListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        EditText password = activity.findViewById(R.id.tv_password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        password.setSelection(password.getText().length());
    }
}
