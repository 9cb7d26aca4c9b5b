/*
 * Routes login screen clicks by kind: 0 and 1 open password retrieval and registration, and 2
 * checks the typed account and logs in. Kind 3 opens the country code picker, and any other kind
 * starts WeChat sign-in. Account login and WeChat sign-in both need the policy checkbox ticked;
 * otherwise the box shakes and a toast asks for agreement. The account login reply goes to a user
 * LoginCallback of kind 2 built around an app.ui.callback.LoginCallback of kind 0. The WeChat flow
 * registers the activity's wechatCheckListener on the shared session.
 */
package app.ui.callback;

import android.view.View;

import app.dialog2.CountryCodeDialogFragment;
import app.dialog2.LoadingDialogFragment;
import app.input.DensityUtils;
import app.speech.SessionHolder;
import app.speech.WechatSession;
import app.user.LoginCallback;
import app.user.UserRepositoryViewModel;
import util.Logger;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.aitrans.R;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity activity = this.activity;
        switch (kind) {
            case 0: {
                app.util.AppUtils.startActivity(activity, RetrievePasswordActivity.class);
                break;
            }
            case 1: {
                app.util.AppUtils.startActivity(activity, RegisterActivity.class);
                break;
            }
            case 2: {
                // String.valueOf turns a null text into the string "null" instead of throwing.
                String userInput = String.valueOf(activity.binding.tvUserId.getText());
                String password = String.valueOf(activity.binding.tvPassword.getText());
                String phoneCode = String.valueOf(activity.binding.tvPhoneCode.getText());
                // The empty-account prompt wording depends on whether phone login is enabled.
                if (app.util.AppUtils.isEmpty(userInput)) {
                    if (activity.phoneLoginEnabled) {
                        activity.showTipDialog(activity.getString(R.string.please_input_phone_or_email));
                    } else {
                        activity.showTipDialog(activity.getString(R.string.please_input_email));
                    }
                } else {
                    String phoneRegex = "^\\d{11}$";
                    String emailRegex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
                    // The 11 digit form is accepted even when phone login is disabled; that flag
                    // only changes the wording of the prompts.
                    if (app.util.AppUtils.matches(userInput, phoneRegex) || app.util.AppUtils.matches(userInput, emailRegex)) {
                        if (activity.binding.cbAgree.isChecked()) {
                            // Login type is sent as the string "1".
                            String type = String.valueOf(1);
                            UserRepositoryViewModel viewModel = activity.viewModel;
                            // Written fully qualified to tell it apart from the imported
                            // app.user.LoginCallback that wraps it below.
                            app.ui.callback.LoginCallback callback = new app.ui.callback.LoginCallback(activity, 0);
                            // The plus is stripped from the country code, so "+86" becomes "86".
                            // The password goes through AppUtils.md5Hex before it is sent.
                            String countryCode = phoneCode.replace("+", "");
                            String encPassword = app.util.AppUtils.md5Hex(password);
                            // The request is asynchronous; its reply is delivered to the enqueued
                            // user LoginCallback, built with the UI callback and kind 2.
                            viewModel.repository.login(type, countryCode, userInput, encPassword).enqueue(new LoginCallback(callback, 2));
                        } else {
                            // Shaking the unticked box points the user at the policy checkbox
                            // before the toast explains it.
                            DensityUtils.shake(activity.binding.cbAgree);
                            Logger.showToast(activity, activity.getString(R.string.agree_policy_tip));
                        }
                    } else {
                        if (activity.phoneLoginEnabled) {
                            activity.showTipDialog(activity.getString(R.string.phone_or_email_format_error));
                        } else {
                            activity.showTipDialog(activity.getString(R.string.email_format_error));
                        }
                    }
                }
                break;
            }
            case 3:
                // The picker is created once on first tap and reused afterwards.
                if (activity.countryCodeDialog == null) {
                    activity.countryCodeDialog = new CountryCodeDialogFragment();
                }
                // A tap while the picker is already showing is ignored, so the same fragment is
                // never added twice.
                if (activity.countryCodeDialog.isAdded()) {
                    return;
                }
                CountryCodeDialogFragment dialog = activity.countryCodeDialog;
                // The listener is reset on each show; CallbackDispatcher kind 9 on the activity
                // receives the picked code.
                dialog.listener = new CallbackDispatcher(9, activity);
                dialog.show(activity.getSupportFragmentManager(), activity.tag);
                break;
            default:
                if (activity.binding.cbAgree.isChecked()) {
                    WechatSession session = SessionHolder.session;
                    IWXAPI iwxapi = session.api;
                    // A missing API instance is reported the same way as WeChat not being
                    // installed.
                    if (iwxapi == null || !iwxapi.isWXAppInstalled()) {
                        Logger.showToast(activity, activity.getString(R.string.wechat_not_install));
                    } else {
                        WechatLoginListener ref = activity.wechatCheckListener;
                        if (ref != null) {
                            // addIfAbsent keeps repeated taps from registering the same listener
                            // more than once.
                            session.listeners.addIfAbsent(ref);
                        }
                        boolean success;
                        // With an unregistered session no request is sent and success stays false,
                        // so no loading dialog appears.
                        if (!session.registered) {
                            success = false;
                        } else {
                            // The snsapi_userinfo scope asks WeChat for user info authorization,
                            // and the state string comes back with the authorization response.
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_login";
                            success = session.api.sendReq(req);
                        }
                        if (success) {
                            LoadingDialogFragment loadingDialog = activity.loadingDialog;
                            if (!loadingDialog.isAdded()) {
                                // The loading dialog cannot be cancelled by the user; it stays
                                // until the WeChat login listener dismisses it.
                                loadingDialog.setCancelable(false);
                                loadingDialog.show(activity.getSupportFragmentManager(), activity.tag);
                            }
                        }
                    }
                } else {
                    DensityUtils.shake(activity.binding.cbAgree);
                    Logger.showToast(activity, activity.getString(R.string.agree_policy_tip));
                }
                break;
        }
    }
}
