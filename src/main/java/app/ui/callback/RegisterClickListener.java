/*
 * Handles clicks on the registration screen, with the int mode choosing the action. Mode 0 closes
 * the activity, mode 1 opens the country-code picker, mode 2 checks the account and requests a
 * verification code, and any other mode checks the whole form and submits it. Both network paths
 * go through the activity's viewModel and report to RegisterCallback, mode 0 for the code request
 * and mode 1 for registration. Checks run in order, and the first failure shows a tip and returns,
 * so each click shows at most one message.
 */
package app.ui.callback;

import android.view.View;

import app.dialog2.CountryCodeDialogFragment;
import app.input.DensityUtils;
import util.Logger;
import app.user.LoginCallback;
import app.user.UserRepositoryViewModel;
import app.util.Utils;
import app.util.AppUtils;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.aitrans.R;

public final class RegisterClickListener implements View.OnClickListener {
    public final int mode;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                // The dialog is created once and kept on the activity; each new show sets a
                // CallbackDispatcher mode 10 listener first.
                if (activity.countryCodeDialog == null) {
                    activity.countryCodeDialog = new CountryCodeDialogFragment();
                }
                if (!activity.countryCodeDialog.isShowing()) {
                    activity.countryCodeDialog.listener = new CallbackDispatcher(10, activity);
                    activity.countryCodeDialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
                break;
            case 2:
                String account = String.valueOf(activity.binding.tvUserId.getText());
                // The code request is sent with type "1", where the bind screen sends "3" for the
                // same call.
                String type = String.valueOf(1);
                String version = String.valueOf(AppUtils.getVersionCode(Utils.getPackageInfo(activity)));
                String code = String.valueOf(activity.binding.countryCode.getText());

                // If AppUtils.isEmpty returns true for the account, a tip is shown and nothing is
                // sent. The wording follows phoneLoginSupported.
                if (AppUtils.isEmpty(account)) {
                    if (activity.phoneLoginSupported) {
                        activity.showTipDialog(activity.getString(R.string.please_input_phone_or_email), null);
                    } else {
                        activity.showTipDialog(activity.getString(R.string.please_input_email), null);
                    }
                    return;
                } else {
                    if (!AppUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
                            && !AppUtils.matches(account, "^\\d{11}$")) {
                        if (activity.phoneLoginSupported) {
                            activity.showTipDialog(activity.getString(R.string.phone_or_email_format_error), null);
                        } else {
                            activity.showTipDialog(activity.getString(R.string.email_format_error), null);
                        }
                        return;
                    }
                }
                // The button is disabled before the request, so further taps cannot start a second
                // code request; updateVcodeButtonColor then repaints it.
                activity.binding.getCodeButton.setEnabled(false);
                activity.updateVcodeButtonColor();
                activity.viewModel.sendVerifyCode(
                        code,
                        account,
                        type,
                        version,
                        new RegisterCallback(activity, 0)
                );
                break;
            default:
                // The policy checkbox is tested before any field is read; if it is unticked, the
                // box shakes, a toast appears and nothing is sent.
                if (!activity.binding.agreeCheckBox.isChecked()) {
                    DensityUtils.shake(activity.binding.agreeCheckBox);
                    Logger.showToast(activity, activity.getString(R.string.agree_policy_tip));
                    return;
                }
                String countryCode2 = String.valueOf(activity.binding.countryCode.getText());
                String account2 = String.valueOf(activity.binding.tvUserId.getText());
                String vcode = String.valueOf(activity.binding.tvVcode.getText());
                String password = String.valueOf(activity.binding.password.getText());
                String confirmPassword = String.valueOf(activity.binding.confirmPassword.getText());
                // The account is held to the same rules and tips as in mode 2.
                if (AppUtils.isEmpty(account2)) {
                    if (activity.phoneLoginSupported) {
                        activity.showTipDialog(activity.getString(R.string.please_input_phone_or_email), null);
                    } else {
                        activity.showTipDialog(activity.getString(R.string.please_input_email), null);
                    }
                    return;
                } else {
                    if (!AppUtils.matches(account2, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
                            && !AppUtils.matches(account2, "^\\d{11}$")) {
                        if (activity.phoneLoginSupported) {
                            activity.showTipDialog(activity.getString(R.string.phone_or_email_format_error), null);
                        } else {
                            activity.showTipDialog(activity.getString(R.string.email_format_error), null);
                        }
                        return;
                    }
                }

                // The code must have at least 4 characters: "123" fails and "1234" passes. No
                // upper bound or digit check is made here.
                if (AppUtils.isEmpty(vcode) || vcode.length() < 4) {
                    activity.showTipDialog(activity.getString(R.string.vcode_error), null);
                    return;
                }
                // The password must be 6 to 16 characters with no whitespace: "abc12" fails at 5
                // characters, "abc 123" fails on the space, and "abc123" passes.
                if (!AppUtils.matches(password, "^[^\\s]{6,16}$")) {
                    activity.showTipDialog(activity.getString(R.string.password_format_error), null);
                    return;
                }
                // The confirmation is compared only after the password itself has passed its
                // format check, so a bad format is reported first.
                if (!password.equals(confirmPassword)) {
                    activity.showTipDialog(activity.getString(R.string.password_inconsistency), null);
                    return;
                }
                UserRepositoryViewModel viewModel = activity.viewModel;
                RegisterCallback callback = new RegisterCallback(activity, 1);
                // The password passes through AppUtils.md5Hex before it is sent.
                String encodedPassword = AppUtils.md5Hex(password);
                // Every plus sign is removed from the country code, as on the bind screen.
                String countryCode = countryCode2.replace("+", "");
                // The response goes to a LoginCallback with mode 1 that wraps RegisterCallback
                // mode 1.
                viewModel.api.register(countryCode, account2, vcode, encodedPassword)
                        .enqueue(new LoginCallback(callback, 1));
                break;
        }
    }
}
