/*
 * Turns every edit of a watched field into a refresh of its screen's buttons; kind chooses the
 * screen and target is cast to it on each call. Only afterTextChanged acts, so the refresh sees
 * the text as it stands after the change, and the other two callbacks are empty. Most screens
 * recompute their own button states from their fields, while kind 6 marks the translate view
 * itself.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.ai.ui.RetrievePasswordActivity;

/**
 * Text watcher of the input screens; after every change it refreshes the screen's button state.
 * Kinds: 1 BindPhone, 2 EditEmail, 3 EditPassword, 4 EditPhone, 5 Login, 6 MachineTranslation,
 * 7 Register, 8 RetrievePassword.
 */
public final class InputTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public InputTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 1:
                BindPhoneActivity.updateCodeButton((BindPhoneActivity) target);
                break;
            case 2:
                EditEmailActivity.updateCodeButton((EditEmailActivity) target);
                break;
            case 3:
                ((EditPasswordActivity) target).updateConfirmButton();
                ((EditPasswordActivity) target).updateVcodeButtonColor();
                break;
            case 4:
                EditPhoneActivity.updateCodeButton((EditPhoneActivity) target);
                break;
            case 5:
                ((LoginActivity) target).updateLoginButtonState();
                break;
            case 6:
                ((MachineTranslationActivity) target).findViewById(com.selviro.aitrans.R.id.tv_translation).setSelected(s != null && s.toString().trim().length() > 0);
                break;
            case 7:
                ((RegisterActivity) target).refreshSubmitState();
                ((RegisterActivity) target).updateVcodeButtonColor();
                break;
            // Every kind outside 1 to 7, not just 8, lands here and casts target to
            // RetrievePasswordActivity.
            default:
                ((RetrievePasswordActivity) target).refreshSubmitState();
                ((RetrievePasswordActivity) target).updateVcodeButtonColor();
                break;
        }
    }
}
