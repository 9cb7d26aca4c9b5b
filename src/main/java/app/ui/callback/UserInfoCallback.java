package app.ui.callback;

import com.selviro.ai.ui.UserInfoActivity;

import app.ui.support.ProfileCallback;

/**
 * Stores the activity and a mode only and declares no methods of its own.
 */
public final class UserInfoCallback implements ProfileCallback {

    public final int mode;

    public final UserInfoActivity activity;

    public UserInfoCallback(UserInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
