/*
 * Handles the outcome of a login request for LoginActivity, with kind choosing what follows a
 * success. A failed call, an unsuccessful response or a null body shows the generic login failure
 * tip. A body with error code 0 opens AIHomeActivity and finishes the login screen. Any other code
 * shows the message that ResponseCode maps it to. Kinds other than 0 may also open
 * BindPhoneActivity after a success.
 */
package app.ui.callback;

import com.selviro.ai.data.response.LoginResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.aitrans.R;
import fa.Call;
import fa.Callback;
import fa.Response;

public final class LoginCallback implements Callback {
    public final int kind;
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 0: {
                activity.showTipDialog(activity.getString(R.string.login_fail));
                break;
            }
            default: {
                activity.showTipDialog(activity.getString(R.string.login_fail));
                break;
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (kind) {
            case 0: {
                final LoginResponse loginResponse;
                // The assignment inside the condition runs only when the response succeeded, so
                // loginResponse is set whenever control gets past this check.
                if (!response.isSuccessful() || (loginResponse = (LoginResponse) response.body) == null) {
                    activity.showTipDialog(activity.getString(R.string.login_fail));
                    return;
                }
                if (loginResponse.getErrorCode() == 0) {
                    // finish comes after the start, so the login screen is removed from the back
                    // stack and is not returned to from home.
                    app.util.AppUtils.startActivity(activity, AIHomeActivity.class);
                    activity.finish();
                } else {
                    activity.showTipDialog(ResponseCode.getCodeString(
                            activity, loginResponse.getErrorCode()));
                }
                break;
            }
            default: {
                final LoginResponse loginResponse;
                if (!response.isSuccessful() || (loginResponse = (LoginResponse) response.body) == null) {
                    activity.showTipDialog(activity.getString(R.string.login_fail));
                    return;
                }
                if (loginResponse.getErrorCode() == 0) {
                    final UserInfo userInfo = loginResponse.getData().getUserInfo();
                    app.util.AppUtils.startActivity(activity, AIHomeActivity.class);
                    // BindPhoneActivity starts after AIHomeActivity, so it opens on top of home.
                    // This happens only when the user name is empty and isPhoneLoginSupported
                    // returns true.
                    if (app.util.AppUtils.isEmpty(userInfo.getUserName()) && util.LoginUtils.isPhoneLoginSupported(activity)) {
                        app.util.AppUtils.startActivity(activity, BindPhoneActivity.class);
                    }
                    activity.finish();
                } else {
                    activity.showTipDialog(ResponseCode.getCodeString(
                            activity, loginResponse.getErrorCode()));
                }
                break;
            }
        }
    }
}
