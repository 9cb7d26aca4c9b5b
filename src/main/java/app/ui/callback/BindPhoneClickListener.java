/*
 * Handles clicks on the phone-binding screen, with the int mode picking the action. Modes 0 and 1
 * close the activity, mode 2 opens the country-code picker, mode 3 checks the form and calls
 * bindPhone, and any other mode requests a verification code. It reads and writes fields of the
 * BindPhoneActivity it is given, reusing that activity's single countryCodeDialog and its
 * viewModel. Results go to other callback classes, each built with a mode number and the activity.
 */
package app.ui.callback;

import android.view.View;

import app.dialog2.CountryCodeDialogFragment;
import app.user.UserRepositoryViewModel;
import app.user.UserEditCallback;
import app.util.Utils;
import app.util.AppUtils;
import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.aitrans.R;

public final class BindPhoneClickListener implements View.OnClickListener {
    public final int mode;
    public final BindPhoneActivity activity;

    public BindPhoneClickListener(BindPhoneActivity activity, int mode) {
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
                activity.finish();
                break;
            case 2:
                // The dialog is created on first use and kept on the activity, so later clicks
                // reuse the same instance.
                if (activity.countryCodeDialog == null) {
                    activity.countryCodeDialog = new CountryCodeDialogFragment();
                }
                // A dialog that is already showing is left alone, so a double tap does not show it
                // twice; otherwise a fresh MultiCallback mode 2 listener is set before each show.
                if (!activity.countryCodeDialog.isShowing()) {
                    activity.countryCodeDialog.listener = new MultiCallback(2, activity);
                    activity.countryCodeDialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
                break;
            case 3:
                String code = String.valueOf(activity.binding.tvCountryCode.getText());
                String phone = String.valueOf(activity.binding.phone.getText());
                String vcode = String.valueOf(activity.binding.vcode.getText());
                // The code field is checked before the phone number, so an empty code is reported
                // even when the number is also bad.
                if (AppUtils.isEmpty(vcode)) {
                    activity.showTipDialog(activity.getString(R.string.please_input_vcode), null);
                    return;
                }
                // Only exactly 11 digits pass; ten digits, twelve digits or any leading plus sign
                // all show the format tip.
                if (!AppUtils.matches(phone, "^\\d{11}$")) {
                    activity.showTipDialog(activity.getString(R.string.phone_format_error), null);
                } else {
                    UserRepositoryViewModel viewModel = activity.viewModel;
                    CallbackDispatcher callback = new CallbackDispatcher(4, activity);
                    // Every plus sign is removed from the displayed country code, so "+86" is sent
                    // as "86".
                    String countryCode = code.replace("+", "");
                    viewModel.api.bindPhone(countryCode, phone, vcode)
                            .enqueue(new UserEditCallback(viewModel, callback, phone, 0));
                }
                break;
            default:
                String phone2 = String.valueOf(activity.binding.phone.getText());
                if (!AppUtils.matches(phone2, "^\\d{11}$")) {
                    activity.showTipDialog(activity.getString(R.string.phone_format_error), null);
                } else {
                    // This request passes no country code, unlike the register screen, and sends
                    // type "3" with the app's version code as a string.
                    activity.viewModel.sendVerifyCode(
                            "",
                            phone2,
                            String.valueOf(3),
                            String.valueOf(AppUtils.getVersionCode(Utils.getPackageInfo(activity))),
                            new ApiCallback(0, activity)
                    );
                }
                break;
        }
    }
}
