/*
 * Click handler for the change-phone screen: mode 0 closes the screen, 1 opens the country-code
 * picker, 2 checks and submits a phone change, and any other value checks the number and requests
 * a verification code. Both request paths accept only exactly 11 digits. The change request
 * reports through UserEditCallback, and the code request through ApiCallback mode 2.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.aitrans.R;

import app.dialog2.CountryCodeDialogFragment;
import app.util.AppUtils;
import app.util.Utils;
import app.user.UserEditCallback;

public final class EditPhoneClickListener implements View.OnClickListener {
    public final int mode;

    public final EditPhoneActivity activity;

    public EditPhoneClickListener(EditPhoneActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                activity.finish();
            }
            case 1 -> {
                if (activity.countryCodeDialog == null) {
                    activity.countryCodeDialog = new CountryCodeDialogFragment();
                }
                if (!activity.countryCodeDialog.isShowing()) {
                    // This picker's answer goes to CallbackDispatcher 8, which wraps the activity.
                    activity.countryCodeDialog.listener = new CallbackDispatcher(8, activity);
                    activity.countryCodeDialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
            }
            case 2 -> {
                String phoneCodeText = String.valueOf(activity.binding.tvPhoneCode.getText());
                String phoneText = String.valueOf(activity.binding.tvUserId.getText());
                String vcodeText = String.valueOf(activity.binding.tvVcode.getText());
                // The code is checked before the phone format, so if both are wrong only the
                // missing-code tip appears.
                if (AppUtils.isEmpty(vcodeText)) {
                    activity.showConfirmDialog(activity.getString(R.string.please_input_vcode), null);
                } else if (!AppUtils.matches(phoneText, "^\\d{11}$")) {
                    activity.showConfirmDialog(activity.getString(R.string.phone_format_error), null);
                } else {
                    // 立即修改手机号码
                    MultiCallback callback = new MultiCallback(5, activity);
                    // Removes every "+", so a label of "+44" is sent as "44".
                    String countryCode = phoneCodeText.replace("+", "");
                    // UserEditCallback receives the new number and a MultiCallback of code 5 for
                    // the result.
                    activity.viewModel.api.changePhone(countryCode, phoneText, vcodeText)
                            .enqueue(new UserEditCallback(activity.viewModel, callback, phoneText, 0));
                }
            }
            default -> {
                String phoneText = String.valueOf(activity.binding.tvUserId.getText());
                if (!AppUtils.matches(phoneText, "^\\d{11}$")) {
                    activity.showConfirmDialog(activity.getString(R.string.phone_format_error), null);
                } else {
                    // Type "3" is sent as a string, and unlike the change request, no country-code
                    // label is passed.
                    String type = String.valueOf(3);
                    String appVersion = String.valueOf(AppUtils.getVersionCode(Utils.getPackageInfo(activity)));
                    activity.viewModel.sendVerifyCode("", phoneText, type, appVersion, new ApiCallback(2, activity));
                }
            }
        }
    }
}
