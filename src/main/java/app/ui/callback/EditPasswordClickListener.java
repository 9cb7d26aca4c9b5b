/*
 * Click handler for the password-reset screen, with the action chosen by mode: 0 opens the
 * country-code picker, 1 checks the account and requests a verification code, and any other value
 * checks every field and submits the reset. Both network requests report to
 * EditPasswordResultCallback, using modes 0 and 1 respectively. Any failed check shows a tip
 * dialog and sends nothing.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.aitrans.R;

import app.dialog2.CountryCodeDialogFragment;
import app.util.AppUtils;
import app.util.Utils;

public final class EditPasswordClickListener implements View.OnClickListener {
    /**
     * 0 = country-code picker, 1 = get-code button; any other value submits the reset.
     */
    public final int mode;

    public final EditPasswordActivity activity;

    public EditPasswordClickListener(EditPasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                // The picker is created once and kept on the activity. Its listener is set again
                // to a MultiCallback of code 4 each time it is shown.
                if (activity.countryCodeDialog == null) {
                    activity.countryCodeDialog = new CountryCodeDialogFragment();
                }
                if (!activity.countryCodeDialog.isShowing()) {
                    activity.countryCodeDialog.listener = new MultiCallback(4, activity);
                    activity.countryCodeDialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
            }
            case 1 -> {
                String countryCode = String.valueOf(activity.binding.tvPhoneCode.getText());
                String account = String.valueOf(activity.binding.tvUserId.getText());
                String type = String.valueOf(2);
                // The verification request carries type "2" and the app's version code, both as
                // strings.
                String appVersion = String.valueOf(AppUtils.getVersionCode(Utils.getPackageInfo(activity)));
                if (AppUtils.isEmpty(account)) {
                    // phoneLoginSupported only changes which prompt text is shown.
                    if (activity.phoneLoginSupported) {
                        activity.showTipDialog(activity.getString(R.string.please_input_phone_or_email), null);
                    } else {
                        activity.showTipDialog(activity.getString(R.string.please_input_email), null);
                    }
                } else {
                    // The account passes if it fits either the email pattern or exactly 11 digits,
                    // whatever phoneLoginSupported is. That flag only picks the message text.
                    if (!AppUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") && !AppUtils.matches(account, "^\\d{11}$")) {
                        if (activity.phoneLoginSupported) {
                            activity.showTipDialog(activity.getString(R.string.phone_or_email_format_error), null);
                        } else {
                            activity.showTipDialog(activity.getString(R.string.email_format_error), null);
                        }
                        return;
                    }
                    // The get-code button is disabled before the request so repeated taps cannot
                    // send it again. EditPasswordResultCallback mode 0 decides when the button is
                    // enabled again.
                    activity.binding.tvGetVcode.setEnabled(false);
                    activity.updateVcodeButtonColor();
                    activity.viewModel.sendVerifyCode(countryCode, account, type, appVersion, new EditPasswordResultCallback(activity, 0));
                }
            }
            // Reached by mode 2 and by any value that is not 0 or 1.
            default -> {
                String countryCode = String.valueOf(activity.binding.tvPhoneCode.getText());
                String account = String.valueOf(activity.binding.tvUserId.getText());
                String vcode = String.valueOf(activity.binding.tvVcode.getText());
                String newPassword = String.valueOf(activity.binding.tvPassword.getText());
                String confirmPassword = String.valueOf(activity.binding.tvPasswordAgain.getText());
                if (AppUtils.isEmpty(account)) {
                    if (activity.phoneLoginSupported) {
                        activity.showTipDialog(activity.getString(R.string.please_input_phone_or_email), null);
                    } else {
                        activity.showTipDialog(activity.getString(R.string.please_input_email), null);
                    }
                } else {
                    // This is the same account check as the get-code path, so an account that
                    // passed there also passes here.
                    if (!AppUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") && !AppUtils.matches(account, "^\\d{11}$")) {
                        if (activity.phoneLoginSupported) {
                            activity.showTipDialog(activity.getString(R.string.phone_or_email_format_error), null);
                        } else {
                            activity.showTipDialog(activity.getString(R.string.email_format_error), null);
                        }
                        return;
                    }
                    // A password must be 6 to 16 characters with no whitespace. For example, "abc
                    // 123" fails because of the space, and "abc123" passes. The checks run in
                    // order (new password, confirmation, match, code), and only the first failure
                    // is reported.
                    if (!AppUtils.matches(newPassword, "^[^\\s]{6,16}$")) {
                        activity.showTipDialog(activity.getString(R.string.password_format_error), null);
                    } else if (!AppUtils.matches(confirmPassword, "^[^\\s]{6,16}$")) {
                        activity.showTipDialog(activity.getString(R.string.password_format_error), null);
                    } else if (!newPassword.equals(confirmPassword)) {
                        activity.showTipDialog(activity.getString(R.string.password_inconsistency), null);
                    } else if (AppUtils.isEmpty(vcode) || vcode.length() < 4) {
                        activity.showTipDialog(activity.getString(R.string.vcode_format_error), null);
                    } else {
                        activity.viewModel.resetPassword(countryCode, account, vcode, newPassword, new EditPasswordResultCallback(activity, 1));
                    }
                }
            }
        }
    }
}
