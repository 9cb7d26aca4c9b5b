/*
 * Callbacks for the user info screen: picked media is uploaded as the avatar, a cancel with kind 1
 * reports a failed change, and confirming sends an account deletion request. The deletion reply
 * goes through a ResponseCallback to a CallbackDispatcher of kind 14 wrapping this object.
 * MultiCallback kind 11 later reaches this object's activity to open the login screen and finish.
 */
package app.ui.callback;

import app.callback.ArrayListCallback;
import app.dialog2.ConfirmCallback;
import app.speech.ResponseCallback;
import app.user.UserRepositoryViewModel;
import util.Logger;

import com.luck.picture.lib.entity.LocalMedia;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.aitrans.R;

import java.util.ArrayList;

public final class UserInfoMediaCallback implements ConfirmCallback, ArrayListCallback {
    public final UserInfoActivity activity;
    public final int kind;

    public UserInfoMediaCallback(UserInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void onLoaded(ArrayList result) {
        // Only the first item is read; an empty list throws IndexOutOfBoundsException, and a null
        // first item ends the call.
        LocalMedia media = (LocalMedia)result.get(0);
        if (media == null) {
            return;
        }
        String path;
        // The compressed path is preferred, then the real path. If both are blank the path stays
        // empty and nothing is uploaded.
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
    // Kinds other than 1 ignore cancel.
    switch (kind) {
        case 1:
            UserInfoActivity activity = this.activity;
            activity.showMessageDialog(activity.getString(R.string.modification_failed), null);
            break;
        }
    }
    @Override
    public final void onConfirm() {
        UserInfoActivity activity = this.activity;
        UserRepositoryViewModel viewModel = activity.userViewModel;
        app.ui.callback.CallbackDispatcher callback = new app.ui.callback.CallbackDispatcher(14, this);
        // Deletion is asynchronous; the screen stays open until a callback acts on the reply.
        viewModel.repository.deleteAccount().enqueue(new ResponseCallback(viewModel, 1, callback));
    }

}
