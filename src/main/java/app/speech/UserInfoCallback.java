/*
 * Updates a LoginState from the user-info HTTP reply. A transport failure marks it inactive, and a
 * reply with error code 0 marks it active and stores the returned user info; every other outcome
 * logs and leaves the state as it was.
 */
package app.speech;

import fa.Call;
import fa.Callback;
import fa.Response;
import util.Logger;

import com.selviro.ai.data.response.UserInfoResponse;

public final class UserInfoCallback implements Callback {
    public final app.speech.LoginState login;

    public UserInfoCallback(app.speech.LoginState loginState) {
        this.login = loginState;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        Logger.error("LoginManager", "getUserInfoFromNet error");
        this.login.active = false;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Logger.debug("LoginManager", "getUserInfoFromNet response = " + response);
        // An unsuccessful status leaves active unchanged and logs nothing beyond the response.
        if (!response.isSuccessful()) {
            return;
        }
        UserInfoResponse userInfoResponse = (UserInfoResponse) response.body;
        // A missing body is logged as an error but, unlike onFailure, does not change active.
        if (userInfoResponse == null) {
            Logger.error("LoginManager", "getUserInfoFromNet error");
            return;
        }
        Logger.debug("LoginManager", "getUserInfoFromNet info  " + userInfoResponse);
        if (userInfoResponse.getErrorCode() == 0) {
            app.speech.LoginState loginState = this.login;
            // active is set before the user info is stored, and only when errorCode is 0.
            loginState.active = true;
            loginState.setUserInfo(userInfoResponse.getData().getUserInfo());
        }
    }
}
