/*
 * Turns the responses of the two retrieve-password requests into tips and button states. A body
 * counts only when the HTTP response is successful, so a null body and a network failure lead to
 * the same failure tip. For the code request, success starts the countdown and every outcome
 * recolors the code button. Nonzero error codes become text through ResponseCode.
 */
package app.ui.callback;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.aitrans.R;

import util.Logger;
import fa.Call;
import fa.Callback;
import fa.Response;

/**
 * Network result of the retrieve-password screen: kind 0 the verification code request, any other kind
 * the password reset (success closes the screen through MultiCallback kind 8).
 */
public final class RetrievePasswordCallback implements Callback {
    public final int kind;
    public final RetrievePasswordActivity activity;

    public RetrievePasswordCallback(RetrievePasswordActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // An unsuccessful response is handled like a missing body.
        CommonResponse result = response.isSuccessful() ? (CommonResponse) response.body : null;
        if (kind == 0) {
            Logger.info(activity.tag, "sendVerifyCode = " + result);
            if (result == null) {
                activity.showTipDialog(activity.getString(R.string.get_vcode_failed), null);
                // Failure re-enables the code button so the user can ask again.
                activity.findViewById(R.id.tv_get_vcode).setEnabled(true);
            } else if (result.getErrorCode() == 0) {
                // The countdown starts only on errorCode 0.
                activity.countDownTimer.start();
                activity.showTipDialog(activity.getString(R.string.get_vcode_success), null);
            } else {
                activity.showTipDialog(ResponseCode.getCodeString(activity, result.getErrorCode()), null);
                // 2014 (wait before asking again) keeps the button disabled.
                activity.findViewById(R.id.tv_get_vcode).setEnabled(result.getErrorCode() != 2014);
            }
            // Runs after every branch of kind 0, so the button color follows its new enabled
            // state.
            activity.updateVcodeButtonColor();
        } else if (result == null) {
            activity.showTipDialog(activity.getString(R.string.modification_failed), null);
        } else if (result.getErrorCode() == 0) {
            // Only a successful reset passes a dialog callback; every other tip passes null.
            activity.showTipDialog(activity.getString(R.string.modification_successful), new MultiCallback(8, this));
        } else {
            activity.showTipDialog(ResponseCode.getCodeString(activity, result.getErrorCode()), null);
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Network failures log the message and show the same tips as a null body.
        Logger.debug(activity.tag, "error = " + t.getMessage());
        if (kind == 0) {
            activity.showTipDialog(activity.getString(R.string.get_vcode_failed), null);
            activity.findViewById(R.id.tv_get_vcode).setEnabled(true);
            activity.updateVcodeButtonColor();
        } else {
            activity.showTipDialog(activity.getString(R.string.modification_failed), null);
        }
    }
}
