/*
 * Handles taps on the password recovery screen, with kind picking one of three actions: showing
 * the country code dialog, requesting a verification code, or submitting a new password. Both
 * request branches read the account and area code from the same binding fields, reject an empty
 * account, and choose their wording by phoneLoginSupported. Each branch passes its request to the
 * activity's viewModel with a new RetrievePasswordCallback, kind 0 for the code and 1 for the
 * reset. Messages to the user all go through showMessage.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.aitrans.R;

import app.dialog2.CountryCodeDialogFragment;
import app.util.AppUtils;
import app.util.Utils;

public final class RetrievePasswordClickListener implements View.OnClickListener {

    // 0: pick country code, 1: send verification code, other: reset password
    public final int kind;
    public final RetrievePasswordActivity activity;

    public RetrievePasswordClickListener(RetrievePasswordActivity retrievePasswordActivity, int kind) {
        this.kind = kind;
        this.activity = retrievePasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        RetrievePasswordActivity retrievePasswordActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The dialog is created on the first tap and kept in countryCodeDialog for later
                // taps. Its listener is set again before each show.
                if (retrievePasswordActivity.countryCodeDialog == null) {
                    retrievePasswordActivity.countryCodeDialog = new CountryCodeDialogFragment();
                }
                // Nothing happens while countryCodeDialog.isAdded() is true.
                if (retrievePasswordActivity.countryCodeDialog.isAdded()) {
                    return;
                }
                CountryCodeDialogFragment countryCodeDialogFragment = retrievePasswordActivity.countryCodeDialog;
                countryCodeDialogFragment.listener = new CallbackDispatcher(11, retrievePasswordActivity);
                countryCodeDialogFragment.show(retrievePasswordActivity.getSupportFragmentManager(), retrievePasswordActivity.tag);
                return;
            case 1:
                String account = String.valueOf(retrievePasswordActivity.binding.tvUserId.getText());
                // The code request always sends type "2" and the app's version code from its
                // PackageInfo, both as strings.
                String type = String.valueOf(2);
                String appVersion = String.valueOf(AppUtils.getVersionCode(Utils.getPackageInfo(retrievePasswordActivity)));
                String areaCode = String.valueOf(retrievePasswordActivity.binding.areaCodeText.getText());
                // An account for which AppUtils.isEmpty is true stops here. The wording depends on
                // phoneLoginSupported.
                if (AppUtils.isEmpty(account)) {
                    if (retrievePasswordActivity.phoneLoginSupported) {
                        retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.please_input_phone_or_email), null);
                        return;
                    } else {
                        retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.please_input_email), null);
                        return;
                    }
                }
                // A format error is only reported; the code is requested anyway
                if (!AppUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") && !AppUtils.matches(account, "^\\d{11}$")) {
                    // The two patterns accept an email shape or exactly 11 digits, whatever
                    // phoneLoginSupported is. Only the message text differs.
                    if (retrievePasswordActivity.phoneLoginSupported) {
                        retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.phone_or_email_format_error), null);
                    } else {
                        retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.email_format_error), null);
                    }
                }
                // The button is disabled and refreshed through updateSendCodeButton before the
                // request is sent; this handler never re-enables it.
                retrievePasswordActivity.binding.tvGetVcode.setEnabled(false);
                retrievePasswordActivity.updateSendCodeButton();
                // Arguments go in the order area code, account, type, version, and the result
                // arrives in a RetrievePasswordCallback of kind 0.
                retrievePasswordActivity.viewModel.sendVerifyCode(areaCode, account, type, appVersion, new RetrievePasswordCallback(retrievePasswordActivity, 0));
                return;
            default:
                // The reset branch reads all five fields before it validates; its empty-account
                // check matches the one in the code branch.
                String resetAreaCode = String.valueOf(retrievePasswordActivity.binding.areaCodeText.getText());
                String resetAccount = String.valueOf(retrievePasswordActivity.binding.tvUserId.getText());
                String verifyCode = String.valueOf(retrievePasswordActivity.binding.tvVcode.getText());
                String password = String.valueOf(retrievePasswordActivity.binding.tvPassword.getText());
                String confirmPassword = String.valueOf(retrievePasswordActivity.binding.tvPasswordAgain.getText());
                if (AppUtils.isEmpty(resetAccount)) {
                    if (retrievePasswordActivity.phoneLoginSupported) {
                        retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.please_input_phone_or_email), null);
                        return;
                    } else {
                        retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.please_input_email), null);
                        return;
                    }
                }
                // A format error is only reported; the remaining checks still run
                if (!AppUtils.matches(resetAccount, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") && !AppUtils.matches(resetAccount, "^\\d{11}$")) {
                    if (retrievePasswordActivity.phoneLoginSupported) {
                        retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.phone_or_email_format_error), null);
                    } else {
                        retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.email_format_error), null);
                    }
                }
                // Checks stop at the first failure, in this order: password shape, confirmation
                // shape, equality, then verification code. The pattern allows 6 to 16
                // non-whitespace characters, so "abc123" passes while "abc12" and "abc 123" fail.
                if (!AppUtils.matches(password, "^[^\\s]{6,16}$")) {
                    retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.password_format_error), null);
                    return;
                } else if (!AppUtils.matches(confirmPassword, "^[^\\s]{6,16}$")) {
                    retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.password_format_error), null);
                    return;
                } else if (!password.equals(confirmPassword)) {
                    retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.password_inconsistency), null);
                    return;
                } else if (AppUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
                    // Reached when AppUtils.isEmpty is true for the code or it has fewer than 4
                    // characters. "123" fails and "1234" passes, with no upper bound or digit rule.
                    retrievePasswordActivity.showMessage(retrievePasswordActivity.getString(R.string.vcode_format_error), null);
                    return;
                } else {
                    // Reached only after all four checks pass; the result arrives in a
                    // RetrievePasswordCallback of kind 1.
                    retrievePasswordActivity.viewModel.resetPassword(resetAreaCode, resetAccount, verifyCode, password, new RetrievePasswordCallback(retrievePasswordActivity, 1));
                    return;
                }
        }
    }
}
