package app.ui.callback;

import com.selviro.ai.ui.LoginActivity;
import com.selviro.aitrans.R;

import manager.LoginCallback;
import model.WxUserInfo;

/**
 * Holds the login activity so it can join the WeChat session's listener list.
 */
public final class WechatLoginListener implements LoginCallback {
    public final LoginActivity activity;

    public WechatLoginListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    /**
     * WeChat authorized: the loading dialog closes and the WeChat user signs in through thirdLogin; the
     * reply goes to LoginCallback kind 1 (home, then BindPhone when the account has no phone).
     */
    @Override
    public void onSuccess(WxUserInfo wxUser) {
        activity.runOnUiThread(this::dismissLoading);
        activity.viewModel.repository.thirdLogin("1", wxUser.openId, wxUser.nickname, wxUser.headImgUrl)
                .enqueue(new app.user.LoginCallback(new app.ui.callback.LoginCallback(activity, 1), 0));
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(() -> {
            dismissLoading();
            activity.showTipDialog(activity.getString(R.string.login_fail));
        });
    }

    public void dismissLoading() {
        if (activity.loadingDialog.isAdded()) {
            activity.loadingDialog.dismissAllowingStateLoss();
        }
    }
}
