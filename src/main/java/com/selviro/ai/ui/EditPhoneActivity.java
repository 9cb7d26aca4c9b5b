/*
 * Shows the screen for changing the account's phone number. createBinding inflates the layout and
 * checks each required view, initData gets the user view model, initListener puts click listeners
 * on four views and a text watcher on the phone field, and initView hides the country-code row and
 * sets its default text. updateCodeButton recolours the get-code button from the phone text and
 * the button's enabled state. showConfirmDialog reuses one message dialog for tips, and each
 * listener receives this activity, which gives it the public fields.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import app.dialog2.ConfirmCallback;
import app.dialog2.CountryCodeDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.input.DensityUtils;
import app.ui.callback.EditPhoneClickListener;
import listener.CodeCountDownTimer;
import listener.InputTextWatcher;
import app.user.UserRepositoryViewModel;

import databinding.EditPhoneBinding;

import util.Logger;

/**
 * 修改手机
 */
public class EditPhoneActivity extends BaseActivity<EditPhoneBinding> {
    /**
     * Created by showConfirmDialog on first use and then kept, so one dialog instance serves every
     * tip on this screen.
     */
    public MessageDialogFragment confirmDialog;
    public UserRepositoryViewModel viewModel;
    public CountryCodeDialogFragment countryCodeDialog = new CountryCodeDialogFragment();
    public final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(this, 3);

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent, so nothing is attached here; the root is cast to
        // ConstraintLayout when the binding is built.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_edit_phone, null, false);
        // Set to each ID just before its lookup, so when a lookup fails and the block is left, it
        // still names the missing view.
        int missingId;
        lookup:
        {
            // cl_user_id, cl_vcode and tv_title are only checked for presence and are not passed
            // to the binding.
            missingId = R.id.cl_user_id;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.cl_vcode;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.iv_arrow;
            ImageView ivArrow = (ImageView) Logger.findChildViewById(view, missingId);
            if (ivArrow == null) break lookup;
            missingId = R.id.ll_phone_code;
            LinearLayout llPhoneCode = (LinearLayout) Logger.findChildViewById(view, missingId);
            if (llPhoneCode == null) break lookup;
            missingId = R.id.tv_change;
            TextView tvChange = (TextView) Logger.findChildViewById(view, missingId);
            if (tvChange == null) break lookup;
            missingId = R.id.tv_get_vcode;
            TextView tvGetVcode = (TextView) Logger.findChildViewById(view, missingId);
            if (tvGetVcode == null) break lookup;
            missingId = R.id.tv_phone_code;
            TextView tvPhoneCode = (TextView) Logger.findChildViewById(view, missingId);
            if (tvPhoneCode == null) break lookup;
            missingId = R.id.tv_title;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.tv_user_id;
            EditText tvUserId = (EditText) Logger.findChildViewById(view, missingId);
            if (tvUserId == null) break lookup;
            missingId = R.id.tv_vcode;
            EditText tvVcode = (EditText) Logger.findChildViewById(view, missingId);
            if (tvVcode == null) break lookup;
            // Reached only when all ten lookups succeed; a root that is not a ConstraintLayout
            // makes this cast throw ClassCastException.
            return new EditPhoneBinding((ConstraintLayout) view, ivArrow, llPhoneCode, tvChange, tvGetVcode,
                    tvPhoneCode, tvUserId, tvVcode);
        }
        // Example: if tv_vcode is absent, missingId still holds R.id.tv_vcode and the exception
        // message ends with its full resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        viewModel = new ViewModelProvider(this).get(UserRepositoryViewModel.class);
    }

    @Override
    public final void initListener() {
        // Each view gets its own listener instance, and the integer passed with this activity
        // tells the instances apart.
        binding.ivArrow.setOnClickListener(new EditPhoneClickListener(this,0));
        binding.llPhoneCode.setOnClickListener(new EditPhoneClickListener(this,1));

        binding.tvChange.setOnClickListener(new EditPhoneClickListener(this,2));
        binding.tvGetVcode.setOnClickListener(new EditPhoneClickListener(this,3));
        InputTextWatcher textWatcher = new InputTextWatcher(this, 4);
        binding.tvUserId.addTextChangedListener(textWatcher);
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        binding.llPhoneCode.setVisibility(View.GONE);
        binding.tvPhoneCode.setText("+86");
    }

    public static void updateCodeButton(EditPhoneActivity activity) {
        // Valid means exactly eleven digits and nothing else: "12345678901" passes, while
        // "1234567890" or "+12345678901" fail.
        boolean validPhone = app.util.AppUtils.matches(activity.binding.tvUserId.getText().toString(), "^\\d{11}$");
        TextView getCodeView = activity.binding.tvGetVcode;
        // The primary color needs both a valid number and an enabled button, so a disabled button
        // stays hint-coloured even for a valid number.
        getCodeView.setTextColor(activity.getColor((validPhone && getCodeView.isEnabled()) ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    public final void showTip(String msg, ConfirmCallback listener) { showConfirmDialog(msg, listener); }

    public final void showConfirmDialog(String content, ConfirmCallback listener) {
        if (confirmDialog == null) {
            confirmDialog = new MessageDialogFragment();
        }
        // A tip that arrives while the dialog is showing is dropped, not queued, and its listener
        // is not stored.
        if (confirmDialog.isShowing()) {
            return;
        }

        confirmDialog.title = getString(R.string.tip);
        confirmDialog.showCancel = false;
        confirmDialog.message = content;
        // A null listener keeps whatever listener an earlier call set on the reused dialog.
        if (listener != null) {
            confirmDialog.listener = listener;
        }
        confirmDialog.show(getSupportFragmentManager(), tag);
    }

}
