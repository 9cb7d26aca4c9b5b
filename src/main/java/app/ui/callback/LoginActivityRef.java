package app.ui.callback;

import com.selviro.ai.ui.LoginActivity;

/**
 * Holds the login activity so it can join the WeChat session's listener list.
 */
public final class LoginActivityRef {
    public final LoginActivity activity;

    public LoginActivityRef(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
