/*
 * Callbacks for the user info screen, picked by kind. Picked media is uploaded as the avatar. For
 * a non-zero kind a successful upload yields a URL, which is saved to the profile through
 * updateAvatar with a MultiCallback of kind 13 reporting the result. Confirming, or a failure with
 * kind 0, logs the user out: the server logout is queued, the local login state and stored token
 * are cleared, and the login screen replaces this one.
 */
package app.ui.callback;

import app.callback.ArrayListCallback;
import app.dialog2.ConfirmCallback;
import app.misc.Prefs;
import app.speech.LoginStateHolder;
import app.user.UserEditCallback;
import app.user.UserRepositoryViewModel;
import app.user.UserViewCallback;
import util.Logger;

import com.luck.picture.lib.entity.LocalMedia;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.aitrans.R;

import java.util.ArrayList;

public final class UserInfoCallback2 implements UserViewCallback, ArrayListCallback, ConfirmCallback {
    public final UserInfoActivity activity;
    public final int kind;

    public UserInfoCallback2(UserInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onLoaded(ArrayList result) {
        // Only the first picked item is used, its compressed path before its real path. A blank
        // path skips the upload, and an empty list throws.
        LocalMedia media = (LocalMedia)result.get(0);
        if (media == null) {
            return;
        }
        String path;
        if (app.util.AppUtils.isEmpty(media.getCompressPath())) {
            if (app.util.AppUtils.isEmpty(media.getRealPath())) {
                path = "";
            } else {
                path = media.getRealPath();
            }
        } else {
            path = media.getCompressPath();
        }
        if (app.util.AppUtils.isEmpty(path)) {
            return;
        }
        UserInfoActivity activity = this.activity;
        Logger.debug(activity.tag, "choose path = " + path);
        UserInfoActivity.uploadAvatar(activity, path);
    }

    @Override
    public final void onCancel() {
        // Only kind 2 reacts to cancel, reporting a failed modification; other kinds ignore it.
        switch (kind) {
        case 2:
            UserInfoActivity activity = this.activity;
            activity.showMessageDialog(activity.getString(R.string.modification_failed), null);
            break;
        }
    }

    @Override
    public final void onFailure() {
        switch (kind) {
        case 0:
            // Kind 0 answers a failure with the same logout steps as onConfirm.
            UserRepositoryViewModel viewModel = activity.userViewModel;
            // The logout request is only queued; local state is cleared right away without waiting
            // for its reply.
            viewModel.repository.logout().enqueue(new ApiCallback(4, viewModel));
            LoginStateHolder.loginState.active = false;
            LoginStateHolder.loginState.key = "";
            // The stored token is overwritten with an empty string rather than removed.
            Prefs.getInstance().putString("user_token", "");
            app.util.AppUtils.startActivity(activity, LoginActivity.class);
            activity.finish();
            break;
        default:
            UserInfoActivity activity = this.activity;
            activity.showMessageDialog(activity.getString(R.string.modification_failed), null);
            break;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // Kind 0 ignores success; other kinds expect data to be the uploaded avatar URL as a
        // String.
        switch (kind) {
            case 0:
                break;
            default:
                String url = (String) data;
                UserInfoActivity activity = this.activity;
                Logger.debug(activity.tag, "url = " + url);
                UserRepositoryViewModel viewModel = activity.userViewModel;
                // MultiCallback kind 13 shows the success message and reloads the user info, or
                // the failure message, through this object's activity.
                UserEditCallback cb = new UserEditCallback(viewModel, new MultiCallback(13, this), url, 3);
                viewModel.repository.updateAvatar(url).enqueue(cb);
                break;
        }
    }

    @Override
    public final void onConfirm() {
        // Runs the same logout for every kind.
        UserInfoActivity activity = this.activity;
        UserRepositoryViewModel viewModel = activity.userViewModel;
        viewModel.repository.logout().enqueue(new ApiCallback(4, viewModel));
        LoginStateHolder.loginState.active = false;
        LoginStateHolder.loginState.key = "";
        Prefs.getInstance().putString("user_token", "");
        app.util.AppUtils.startActivity(activity, LoginActivity.class);
        activity.finish();
    }

}
