/*
 * Drives a change-email screen where the user types an address, asks for a verification code and
 * confirms. Clicks on the back arrow, change and get-code views go to one listener class told
 * apart by index. A watcher on the address field feeds the input logic, and updateCodeButton
 * recolours the get-code button from whether the text is an email. Messages appear in one tip
 * dialog built on first use.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.util.AppUtils;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.EditEmailBinding;

import listener.CodeCountDownTimer;
import listener.InputTextWatcher;
import app.ui.callback.EmailClickListener;

import app.dialog2.ConfirmCallback;
import app.dialog2.MessageDialogFragment;

import app.input.DensityUtils;

import app.user.UserRepositoryViewModel;

import util.Logger;

public class EditEmailActivity extends BaseActivity<EditEmailBinding> {
    public UserRepositoryViewModel viewModel;
    public MessageDialogFragment tipDialog;
    /**
     * Constructed together with the activity, before any of its views exist.
     */
    public final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(this, 1);

    /**
     * Uses the same required-view chain as the other screens: id tracks the view being checked and
     * names the first absent one in the exception. cl_user_id, cl_vcode and tv_title must exist
     * but are not kept.
     */
    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.ai_activity_edit_email, null, false);
        int id = R.id.cl_user_id;
        if (Logger.findChildViewById(view, R.id.cl_user_id) != null) {
            id = R.id.cl_vcode;
            if (Logger.findChildViewById(view, R.id.cl_vcode) != null) {
                id = R.id.iv_arrow;
                ImageView ivArrow = (ImageView) Logger.findChildViewById(view, R.id.iv_arrow);
                if (ivArrow != null) {
                    id = R.id.tv_change;
                    TextView tvChange = (TextView) Logger.findChildViewById(view, R.id.tv_change);
                    if (tvChange != null) {
                        id = R.id.tv_get_vcode;
                        TextView tvGetVcode = (TextView) Logger.findChildViewById(view, R.id.tv_get_vcode);
                        if (tvGetVcode != null) {
                            id = R.id.tv_title;
                            if (Logger.findChildViewById(view, R.id.tv_title) != null) {
                                id = R.id.tv_user_id;
                                EditText tvUserId = (EditText) Logger.findChildViewById(view, R.id.tv_user_id);
                                if (tvUserId != null) {
                                    id = R.id.tv_vcode;
                                    EditText tvVcode = (EditText) Logger.findChildViewById(view, R.id.tv_vcode);
                                    if (tvVcode != null) {
                                        return new EditEmailBinding((ConstraintLayout) view, ivArrow, tvChange,
                                                tvGetVcode, tvUserId, tvVcode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        viewModel = new ViewModelProvider(this).get(UserRepositoryViewModel.class);
    }

    @Override
    public final void initListener() {
        binding.ivArrow.setOnClickListener(new EmailClickListener(this, 0));
        binding.tvChange.setOnClickListener(new EmailClickListener(this, 1));
        binding.tvGetVcode.setOnClickListener(new EmailClickListener(this, 2));
        InputTextWatcher watcher = new InputTextWatcher(this, 2);
        // The watcher is attached to the address field only; the code field gets none here.
        binding.tvUserId.addTextChangedListener(watcher);
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
    }

    public static void updateCodeButton(EditEmailActivity activity) {
        String userId = activity.binding.tvUserId.getText().toString();
        boolean isEmail = AppUtils.matches(userId, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        // isEnabled is read, never set, so a disabled button stays in the hint colour even with a
        // valid address.
        activity.binding.tvGetVcode.setTextColor(activity.getColor(isEmail && activity.binding.tvGetVcode.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    /**
     * Thin alias that forwards to showTipDialog with the same arguments.
     */
    public final void showTip(String msg, ConfirmCallback listener) { showTipDialog(msg, listener); }

    public final void showTipDialog(String msg, ConfirmCallback listener) {
        // Created on first use and reused afterwards.
        if (tipDialog == null) tipDialog = new MessageDialogFragment();
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        // Only the confirm button is shown.
        tipDialog.showCancel = false;
        tipDialog.message = msg;
        // A null listener keeps whatever listener an earlier call set.
        if (listener != null) {
            tipDialog.listener = listener;
        }
        tipDialog.show(getSupportFragmentManager(), tag);
    }
}
