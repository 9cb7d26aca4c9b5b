/*
 * Handles the user-info request, logging under "UserViewModel", reporting to a UserViewCallback
 * and keeping LoginStateHolder.loginState in step with the result. A transport failure, a response
 * failing res.u(), a null body and a non-zero code each lead to onFailure.
 */
package app.user;

import com.selviro.ai.data.response.UserInfoResponse;

import util.Logger;
import app.speech.LoginStateHolder;
import app.ui.callback.UserInfoCallback2;

import fa.e_2;
import fa.h_2;
import fa.r0_2;

/**
 * Every outcome except error code 0 clears loginState.active. Only success sets it and applies the user
 * info.
 */
public final class UserInfoCallback implements h_2
{
    public final UserViewCallback listener;

    /**
     * The constructor takes a UserInfoCallback2 and stores it as a UserViewCallback, so that type
     * must be a UserViewCallback for the assignment to compile.
     */
    public UserInfoCallback(UserInfoCallback2 userInfoCallback)
    {
        listener = userInfoCallback;
    }

    @Override
    public final void a(e_2 call, Throwable throwable)
    {
        StringBuilder failureLog = new StringBuilder();
        failureLog.append("getUserInfo onFailure");
        failureLog.append(throwable);
        Logger.debug("UserViewModel", failureLog.toString());
        LoginStateHolder.loginState.active = false;
        listener.onFailure();
    }

    @Override
    public final void b(e_2 call, r0_2 res)
    {
        StringBuilder responseLog = new StringBuilder();
        responseLog.append("getUserInfo ");
        responseLog.append(res);
        Logger.debug("UserViewModel", responseLog.toString());
        UserViewCallback callback = this.listener;

        // res.u() is checked before the body is read.
        if (res.u())
        {
            UserInfoResponse userInfoResponse = (UserInfoResponse) res.c;
            if (userInfoResponse == null) {
                // The listener is told before active is cleared, so during onFailure
                // loginState.active may still be true.
                callback.onFailure();
                LoginStateHolder.loginState.active = false;
                return;
            }

            if (userInfoResponse.getErrorCode() == 0)
            {
                // onSuccess runs before active is set and the user info is stored, so the listener
                // cannot yet read the new info from loginState.
                callback.onSuccess((userInfoResponse.getData()).getUserInfo());

                app.speech.LoginState loginState = LoginStateHolder.loginState;
                loginState.active = true;
                loginState.setUserInfo((userInfoResponse.getData()).getUserInfo());
            }
            else
            {
                // As in the null-body case, the listener is notified before active is cleared.
                callback.onFailure();

                StringBuilder errorLog = new StringBuilder();
                errorLog.append("getUserInfo ");
                errorLog.append(userInfoResponse.getMessage());
                Logger.debug("UserViewModel", errorLog.toString());

                LoginStateHolder.loginState.active = false;
            }
        }
        else
        {
            callback.onFailure();
            LoginStateHolder.loginState.active = false;
        }
    }
}
