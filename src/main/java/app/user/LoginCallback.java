/*
 * Wraps another h_2 callback for login, registration and third-party login requests, logging under
 * "UserViewModel" and forwarding every result to the delegate. On a successful login or
 * third-party login with error code 0, it first updates the shared LoginStateHolder.loginState.
 * The update marks the state active, stores the token in the state and in preferences under
 * "user_token", and sets the user info. Failures and registration results pass through unchanged
 * apart from the log.
 */
package app.user;

import com.selviro.ai.data.response.LoginResponse;

import util.Logger;
import app.misc.Prefs;
import app.speech.LoginStateHolder;

import fa.e_2;
import fa.h_2;
import fa.r0_2;

public final class LoginCallback implements h_2
{
    /**
     * Always receives the same call and response this object got, after any login state update.
     */
    public final h_2 delegate;

    // 0 third-party login, 1 registration, anything else login
    public final int type;

    public LoginCallback(h_2 callback, int type)
    {
        this.type = type;
        this.delegate = callback;
    }

    @Override
    public final void a(e_2 call, Throwable throwable)
    {
        // All three branches forward the failure identically; type changes behaviour only for
        // responses.
        switch (type) {
            case 0:
                delegate.a(call, throwable);
                return;
            case 1:
                delegate.a(call, throwable);
                return;
            default:
                delegate.a(call, throwable);
                return;
        }
    }

    @Override
    public final void b(e_2 call, r0_2 res)
    {
        int type = this.type;
        Object delegate = this.delegate;

        switch (type) {
            default:
                StringBuilder loginLog = new StringBuilder();
                loginLog.append("login = ");
                loginLog.append(res);
                Logger.debug("UserViewModel", loginLog.toString());
                // When res.u() is false the body is never read, and the delegate still gets the
                // raw response.
                if (res.u())
                {
                    LoginResponse loginResponse = (LoginResponse) res.c;
                    StringBuilder loginDataLog = new StringBuilder();
                    loginDataLog.append("login data = ");
                    loginDataLog.append(loginResponse);
                    Logger.debug("UserViewModel", loginDataLog.toString());
                    // A null body or a non-zero code leaves login state untouched.
                    if (loginResponse != null && loginResponse.getErrorCode() == 0)
                    {
                        app.speech.LoginState loginState = LoginStateHolder.loginState;
                        loginState.active = true;
                        String loginToken = loginResponse.getData().getToken();
                        // A null token keeps the previous key and stored preference, while active
                        // and the user info are still set.
                        if (loginToken != null) {
                            loginState.key = loginToken;
                            Prefs.getInstance().putString("user_token", loginToken);
                        }
                        loginState.setUserInfo((loginResponse.getData()).getUserInfo());
                    }
                }
                ((h_2) delegate).b(call, res);
                return;
            case 1:
                StringBuilder registerLog = new StringBuilder();
                registerLog.append("registerUser response = ");
                registerLog.append(res);
                Logger.debug("UserViewModel", registerLog.toString());
                ((h_2) delegate).b(call, res);
                return;
            case 0:
                StringBuilder thirdLoginLog = new StringBuilder();
                thirdLoginLog.append("thirdLogin = ");
                thirdLoginLog.append(res);
                Logger.debug("UserViewModel", thirdLoginLog.toString());
                // Same steps as the default case, differing only in the log labels.
                if (res.u())
                {
                    LoginResponse thirdLoginResponse = (LoginResponse) res.c;
                    StringBuilder thirdLoginDataLog = new StringBuilder();
                    thirdLoginDataLog.append("thirdLogin data = ");
                    thirdLoginDataLog.append(thirdLoginResponse);
                    Logger.debug("UserViewModel", thirdLoginDataLog.toString());
                    if (thirdLoginResponse != null && thirdLoginResponse.getErrorCode() == 0)
                    {
                        app.speech.LoginState thirdLoginState = LoginStateHolder.loginState;
                        thirdLoginState.active = true;
                        String thirdLoginToken = thirdLoginResponse.getData().getToken();
                        if (thirdLoginToken != null) {
                            thirdLoginState.key = thirdLoginToken;
                            Prefs.getInstance().putString("user_token", thirdLoginToken);
                        }
                        thirdLoginState.setUserInfo((thirdLoginResponse.getData()).getUserInfo());
                    }
                }
                ((h_2) delegate).b(call, res);
                return;
        }
    }
}
