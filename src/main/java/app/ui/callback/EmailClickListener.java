/*
 * Handles the EditEmailActivity buttons by mode: 0 closes the screen, 1 submits the email change
 * with its verification code, and any other mode requests a code for the entered address. Both
 * network paths first check the address against the same pattern and show a tip dialog on bad
 * input.
 */
package app.ui.callback;

import android.view.View;

import app.util.Utils;
import app.user.UserEditCallback;
import app.user.UserRepositoryViewModel;
import app.util.AppUtils;
import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.aitrans.R;

 public final class EmailClickListener implements View.OnClickListener {
	public final int mode;
	public final EditEmailActivity activity;

	public EmailClickListener(EditEmailActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0: {
				this.activity.finish();
				return;
			}
			case 1: {
				String email = String.valueOf(this.activity.binding.tvUserId.getText());
				String code = String.valueOf(this.activity.binding.tvVcode.getText());
				if (AppUtils.isEmpty(code)) {
					this.activity.showTipDialog(this.activity.getString(R.string.please_input_vcode), null);
				} else if (!AppUtils.matches(email, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
					this.activity.showTipDialog(this.activity.getString(R.string.email_format_error), null);
				} else {
					UserRepositoryViewModel viewModel = this.activity.viewModel;
					MultiCallback callback = new MultiCallback(3, this.activity);
					String areaCode = "".replace("+", "");
					// The request is queued, and its outcome reaches a MultiCallback of kind 3 on
					// the activity through UserEditCallback.
					viewModel.api.updateEmail(areaCode, email, code).enqueue(new UserEditCallback(viewModel, callback, email, 1));
				}
				return;
			}
			default: {
				String email = String.valueOf(this.activity.binding.tvUserId.getText());
				if (!AppUtils.matches(email, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
					this.activity.showTipDialog(this.activity.getString(R.string.email_format_error), null);
				} else {
					this.activity.viewModel.sendVerifyCode("", email, String.valueOf(3), String.valueOf(AppUtils.getVersionCode(Utils.getPackageInfo(this.activity))),
							new ApiCallback(1, this.activity));
				}
				return;
			}
		}
	}
}
