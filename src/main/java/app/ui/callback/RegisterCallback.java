/*
 * Handles the results of the register screen's two requests, chosen by kind: sending a
 * verification code and registering the user. Outcomes are reported through showMessage. In the
 * code branch every change to getCodeButton's enabled state is followed by updateSendCodeButton. A
 * successful code request disables the button and starts countDownTimer, while failures re-enable
 * it so the code can be requested again.
 */
package app.ui.callback;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.aitrans.R;

import fa.Call;
import fa.Callback;
import fa.Response;
import util.Logger;

public final class RegisterCallback implements Callback {

    // 0: send verification code, other: register user
    public final int kind;
    public final RegisterActivity activity;

    public RegisterCallback(RegisterActivity registerActivity, int kind) {
        this.kind = kind;
        this.activity = registerActivity;
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        RegisterActivity registerActivity = this.activity;
        switch (this.kind) {
            case 0:
                Logger.warn(registerActivity.tag, "error = " + throwable.getMessage());
                registerActivity.showMessage(registerActivity.getString(R.string.get_vcode_failed), null);
                registerActivity.binding.getCodeButton.setEnabled(true);
                registerActivity.updateSendCodeButton();
                return;
            default:
                // A failed registration call shows register_fail without logging the throwable.
                String string = registerActivity.getString(R.string.register_fail);
                registerActivity.showMessage(string, null);
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        RegisterActivity registerActivity = this.activity;
        switch (this.kind) {
            case 0:
                if (response.isSuccessful()) {
                    CommonResponse commonResponse = (CommonResponse) response.body;
                    Logger.info(registerActivity.tag, "sendVerifyCode = " + commonResponse);
                    if (commonResponse != null) {
                        int errorCode = commonResponse.getErrorCode();
                        if (errorCode == 0) {
                            registerActivity.binding.getCodeButton.setEnabled(false);
                            registerActivity.updateSendCodeButton();
                            registerActivity.countDownTimer.start();
                            registerActivity.showMessage(registerActivity.getString(R.string.get_vcode_success), null);
                            return;
                        } else {
                            registerActivity.showMessage(ResponseCode.getCodeString(registerActivity, errorCode), null);
                            // Only error code 2014 keeps the button disabled and any other
                            // non-zero code re-enables it: 2014 gives setEnabled(false), and 1001
                            // gives setEnabled(true).
                            registerActivity.binding.getCodeButton.setEnabled(commonResponse.getErrorCode() != 2014);
                            registerActivity.updateSendCodeButton();
                            return;
                        }
                    }
                    // An HTTP success with a null body ends here: no message is shown and the
                    // button keeps its current state.
                    return;
                }
                // An HTTP failure shows get_vcode_failed and re-enables the button.
                String string = registerActivity.getString(R.string.get_vcode_failed);
                registerActivity.showMessage(string, null);
                registerActivity.binding.getCodeButton.setEnabled(true);
                registerActivity.updateSendCodeButton();
                return;
            default:
                if (response.isSuccessful()) {
                    CommonResponse registerResponse = (CommonResponse) response.body;
                    Logger.info(registerActivity.tag, "registerUser commonResponse = " + registerResponse);
                    if (registerResponse != null && registerResponse.getErrorCode() == 0) {
                        // Success is the only showMessage call in this class that passes a second
                        // argument, a MultiCallback of kind 7 holding this callback.
                        registerActivity.showMessage(registerActivity.getString(R.string.register_success), new MultiCallback(7, this));
                        return;
                    } else {
                        // A null body falls back to register_fail; a non-zero code is turned into
                        // text by ResponseCode.getCodeString.
                        registerActivity.showMessage(registerResponse == null ? registerActivity.getString(R.string.register_fail) : ResponseCode.getCodeString(registerActivity, registerResponse.getErrorCode()), null);
                        return;
                    }
                }
                String failMessage = registerActivity.getString(R.string.register_fail);
                registerActivity.showMessage(failMessage, null);
                return;
        }
    }
}
