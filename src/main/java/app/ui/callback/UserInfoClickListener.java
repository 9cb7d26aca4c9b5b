/*
 * Click handler for the user-info screen, with one mode per control: 0 closes, 1 shows the
 * photo-source chooser, 2 asks for a nickname, 3 confirms logout, 4 confirms account deletion, 5
 * and 6 open the phone and email editors, and any other value opens the password editor. The
 * dialog cases reuse dialogs stored on the activity and only set them up when not already showing.
 * Each dialog gets a callback whose mode tells UserInfoCallback2 or UserInfoMediaCallback which
 * action the answer belongs to.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.aitrans.R;

import app.dialog2.MessageDialogFragment;
import app.util.AppUtils;

public final class UserInfoClickListener implements View.OnClickListener {
    public final int mode;

    public final UserInfoActivity activity;

    public UserInfoClickListener(UserInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                activity.finish();
            }
            case 1 -> {
                if (!activity.choosePhotoDialog.isShowing()) {
                    activity.choosePhotoDialog.show(activity.getSupportFragmentManager(), activity.tag);
                    // Unlike the other dialog cases, the callback here (UserInfoCallback2 mode 1)
                    // is assigned after show() is called.
                    activity.choosePhotoDialog.callback = new UserInfoCallback2(activity, 1);
                }
            }
            case 2 -> {
                if (!activity.editDialog.isShowing()) {
                    activity.editDialog.title = activity.getString(R.string.nickname);
                    activity.editDialog.hint = activity.getString(R.string.please_input_nickname);
                    // The nickname entry goes to UserInfoMediaCallback mode 2.
                    activity.editDialog.callback = new UserInfoMediaCallback(activity, 2);
                    activity.editDialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
            }
            case 3 -> {
                String message = activity.getString(R.string.logout);
                // The logout answer goes to UserInfoCallback2 mode 4.
                UserInfoCallback2 callback = new UserInfoCallback2(activity, 4);
                // tipDialog is created on demand and shared by the logout and deletion prompts.
                // Whichever prompt is shown last sets the listener.
                if (activity.tipDialog == null) {
                    activity.tipDialog = new MessageDialogFragment();
                }
                if (!activity.tipDialog.isShowing()) {
                    activity.tipDialog.title = activity.getString(R.string.tip);
                    activity.tipDialog.message = message;
                    activity.tipDialog.listener = callback;
                    activity.tipDialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
            }
            case 4 -> {
                // 注销账号
                if (activity.tipDialog == null) {
                    activity.tipDialog = new MessageDialogFragment();
                }
                if (!activity.tipDialog.isShowing()) {
                    activity.tipDialog.title = activity.getString(R.string.tip);
                    activity.tipDialog.message = activity.getString(R.string.delete_account_tip);
                    // The deletion answer goes to UserInfoMediaCallback mode 0, not the
                    // UserInfoCallback2 used for logout.
                    activity.tipDialog.listener = new UserInfoMediaCallback(activity, 0);
                    activity.tipDialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
            }
            case 5 -> {
                // 手机号点击事件
                AppUtils.startActivity(activity, EditPhoneActivity.class);
            }
            case 6 -> {
                // 邮箱点击事件
                AppUtils.startActivity(activity, EditEmailActivity.class);
            }
            // Any mode outside 0 to 6 also opens the password editor.
            default -> {
                // 密码点击事件
                AppUtils.startActivity(activity, EditPasswordActivity.class);
            }
        }
    }
}
