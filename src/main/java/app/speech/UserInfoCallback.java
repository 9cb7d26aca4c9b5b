package app.speech;

import fa.Call;
import fa.Callback;
import fa.Response;
import util.Logger;

import com.selviro.ai.data.response.UserInfoResponse;

public final class UserInfoCallback implements Callback {
    public final com.bumptech.glide.manager.s_2 login;

    public UserInfoCallback(com.bumptech.glide.manager.s_2 loginState) {
        this.login = loginState;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        Logger.e("LoginManager", "getUserInfoFromNet error");
        // Any transport failure marks the user as not logged in.
        this.login.b = false;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Logger.d("LoginManager", "getUserInfoFromNet response = " + response);
        // An unsuccessful status leaves b unchanged and logs nothing beyond the response.
        if (!response.isSuccessful()) {
            return;
        }
        UserInfoResponse userInfoResponse = (UserInfoResponse) response.body;
        if (userInfoResponse == null) {
            Logger.e("LoginManager", "getUserInfoFromNet error");
            return;
        }
        Logger.d("LoginManager", "getUserInfoFromNet info  " + userInfoResponse);
        if (userInfoResponse.getErrorCode() == 0) {
            com.bumptech.glide.manager.s_2 loginState = this.login;
            // b is set before z stores the user info, and only when errorCode is 0.
            loginState.b = true;
            loginState.z(userInfoResponse.getData().getUserInfo());
        }
    }
}
