/*
 * Handles the replies to the password-reset screen's two requests: mode 0 for the
 * verification-code request, and any other mode for the reset itself. A successful HTTP response
 * is read as a CommonResponse, and its error code decides the outcome. Non-successful responses
 * and thrown failures show a generic failure tip. Mode 0 also sets the get-code button's state and
 * starts the activity's countdown timer on success.
 */
package app.ui.callback;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.aitrans.R;

import util.Logger;
import fa.Callback;
import fa.Call;
import fa.Response;

public final class EditPasswordResultCallback implements Callback {
    public final int mode;

    public final EditPasswordActivity activity;

    public EditPasswordResultCallback(EditPasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (mode) {
            case 0 -> {
                // There are two levels of success: the HTTP status checked here, and the errorCode
                // inside the body checked below.
                if (response.isSuccessful()) {
                    // 请求成功
                    CommonResponse result = (CommonResponse) response.body;
                    Logger.info(activity.tag, "sendVerifyCode = " + result);
                    // With a null body nothing is shown, and the button stays disabled as the
                    // click left it.
                    if (result != null) {
                        // 返回数据的错误码
                        int errorCode = result.getErrorCode();
                        if (errorCode == 0) {
                            // 开启冷却
                            activity.binding.tvGetVcode.setEnabled(false);
                            activity.updateVcodeButtonColor();
                            activity.countDownTimer.start();
                            activity.showTipDialog(activity.getString(R.string.get_vcode_success), null);
                        } else {
                            activity.showTipDialog(ResponseCode.getCodeString(activity, errorCode), null);
                            // Error 2014 keeps the button disabled; any other non-zero code
                            // enables it again. For example, 2014 leads to setEnabled(false).
                            activity.binding.tvGetVcode.setEnabled(errorCode != 2014);
                            activity.updateVcodeButtonColor();
                        }
                    }
                } else {
                    // 请求失败
                    activity.showTipDialog(activity.getString(R.string.get_vcode_failed), null);
                    activity.binding.tvGetVcode.setEnabled(true);
                    activity.updateVcodeButtonColor();
                }
            }
            // Mode 1, and any value other than 0, handles the password-reset reply.
            default -> {
                // 修改密码
                if (response.isSuccessful()) {
                    // 请求成功
                    CommonResponse result = (CommonResponse) response.body;
                    if (result != null) {
                        // 返回数据的错误码
                        int errorCode = result.getErrorCode();
                        if (errorCode == 0) {
                            // Confirming the success tip hands control to CallbackDispatcher 6,
                            // which wraps this callback.
                            activity.showTipDialog(activity.getString(R.string.modification_successful), new CallbackDispatcher(6, this));
                        } else {
                            activity.showTipDialog(ResponseCode.getCodeString(activity, errorCode), null);
                        }
                    }
                } else {
                    // 请求失败
                    activity.showTipDialog(activity.getString(R.string.modification_failed), null);
                }
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Mode 0 reports a failed code request; any other mode reports a failed reset.
        switch (mode) {
            case 0 -> {
                // 异常
                // Only the exception message is logged, not the stack trace.
                Logger.debug(activity.tag, "error = " + t.getMessage());
                activity.showTipDialog(activity.getString(R.string.get_vcode_failed), null);
            }
            default -> {
                activity.showTipDialog(activity.getString(R.string.modification_failed), null);
            }
        }
    }
}
