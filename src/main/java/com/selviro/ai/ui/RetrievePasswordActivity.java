/*
 * Runs the password-retrieval screen. createBinding inflates the layout and confirms each required
 * view by id, throwing with the name of the first absent one. It then packs the used views into a
 * RetrievePasswordBinding. initData gets the UserRepositoryViewModel. initListener attaches three
 * click listeners, two visibility listeners and one shared text watcher, and initView sets the
 * hint and the first button states. refreshSubmitState gates the retrieve button on four non-empty
 * inputs. updateVcodeButtonColor tints the code button by account format, and showTipDialog reuses
 * one MessageDialogFragment.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.util.AppUtils;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.RetrievePasswordBinding;

import listener.CodeCountDownTimer;
import listener.InputTextWatcher;
import app.ui.callback.RetrievePasswordVisibilityListener;
import app.ui.callback.RetrievePasswordClickListener;

import app.dialog2.ConfirmCallback;
import app.dialog2.CountryCodeDialogFragment;
import app.dialog2.MessageDialogFragment;

import util.Logger;
import util.LoginUtils;

import app.user.UserRepositoryViewModel;

import app.input.DensityUtils;

public class RetrievePasswordActivity extends BaseActivity<RetrievePasswordBinding> {
    /**
     * Assigned in initData and null before then.
     */
    public UserRepositoryViewModel viewModel;
    /**
     * Constructed together with the activity object and given a reference to it.
     */
    public final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(this, 5);

    @Override
    public final ViewBinding createBinding() {
        View root = getLayoutInflater().inflate(R.layout.ai_activity_retrieve_password, null, false);
        // The labeled block below exits on the first null lookup and leaves id at that view's
        // value, which the code after the block uses for the message.
        int id;
        // Every required view must exist; otherwise report the first missing id
        missingId:
        {
            id = R.id.cb_password_preview;
            CheckBox cbPasswordPreview = (CheckBox) Logger.findChildViewById(root, id);
            if (cbPasswordPreview == null) {
                break missingId;
            }
            id = R.id.cb_password_preview_again;
            CheckBox cbPasswordPreviewAgain = (CheckBox) Logger.findChildViewById(root, id);
            if (cbPasswordPreviewAgain == null) {
                break missingId;
            }
            // Presence-only check: this view, and every other one looked up without a local
            // variable, is not handed to the binding.
            id = R.id.cl_password;
            if ((ShapeConstraintLayout) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.cl_password_again;
            if ((ShapeConstraintLayout) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.cl_user_id;
            if ((ShapeConstraintLayout) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.cl_vcode;
            if ((ShapeConstraintLayout) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.ll_id_email;
            if ((LinearLayout) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.ll_id_phone;
            if ((LinearLayout) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.ll_id_type;
            if ((LinearLayout) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.ll_phone_code;
            LinearLayout llPhoneCode = (LinearLayout) Logger.findChildViewById(root, id);
            if (llPhoneCode == null) {
                break missingId;
            }
            id = R.id.tab_id_type_email;
            if ((ShapeView) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.tab_id_type_phone;
            if ((ShapeView) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.tv_get_vcode;
            TextView tvGetVcode = (TextView) Logger.findChildViewById(root, id);
            if (tvGetVcode == null) {
                break missingId;
            }
            id = R.id.tv_id_type_email;
            if ((TextView) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.tv_id_type_phone;
            if ((TextView) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.tv_password;
            EditText tvPassword = (EditText) Logger.findChildViewById(root, id);
            if (tvPassword == null) {
                break missingId;
            }
            id = R.id.tv_password_again;
            EditText tvPasswordAgain = (EditText) Logger.findChildViewById(root, id);
            if (tvPasswordAgain == null) {
                break missingId;
            }
            // This screen checks tv_password_tip2 rather than tv_password_tip, so a layout that
            // has only the latter fails here.
            id = R.id.tv_password_tip2;
            if ((TextView) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.tv_phone_code;
            TextView tvPhoneCode = (TextView) Logger.findChildViewById(root, id);
            if (tvPhoneCode == null) {
                break missingId;
            }
            id = R.id.tv_retrieve_password;
            TextView tvRetrievePassword = (TextView) Logger.findChildViewById(root, id);
            if (tvRetrievePassword == null) {
                break missingId;
            }
            id = R.id.tv_retrieve_password_welcome_tip;
            if ((TextView) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.tv_user_id;
            EditText tvUserId = (EditText) Logger.findChildViewById(root, id);
            if (tvUserId == null) {
                break missingId;
            }
            id = R.id.tv_vcode;
            EditText tvVcode = (EditText) Logger.findChildViewById(root, id);
            if (tvVcode == null) {
                break missingId;
            }
            // Reachable only after every lookup succeeded. Casting root to ConstraintLayout
            // requires that to be the layout's top element.
            return new RetrievePasswordBinding((ConstraintLayout) root, cbPasswordPreview,
                    cbPasswordPreviewAgain, llPhoneCode, tvGetVcode, tvPassword, tvPasswordAgain, tvPhoneCode,
                    tvRetrievePassword, tvUserId, tvVcode);
        }
        // Converts the failing id into its full resource name so the exception pinpoints the
        // missing view.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        viewModel = new ViewModelProvider(this).get(UserRepositoryViewModel.class);
    }

    @Override
    public final void initListener() {
        // Each target gets its own RetrievePasswordClickListener, built with this activity and an
        // integer from 0 to 2. This screen has no login-link listener.
        binding.llPhoneCode.setOnClickListener(new RetrievePasswordClickListener(this, 0));

        binding.tvGetVcode.setOnClickListener(new RetrievePasswordClickListener(this, 1));

        binding.tvRetrievePassword.setOnClickListener(new RetrievePasswordClickListener(this, 2));

        binding.cbPasswordPreview.setOnCheckedChangeListener(new RetrievePasswordVisibilityListener(this, 0));

        binding.cbPasswordPreviewAgain.setOnCheckedChangeListener(new RetrievePasswordVisibilityListener(this, 1));

        // A single watcher instance, built with 8, listens to all four inputs, so any edit runs
        // the same handler.
        InputTextWatcher watcher = new InputTextWatcher(this, 8);
        binding.tvUserId.addTextChangedListener(watcher);
        binding.tvVcode.addTextChangedListener(watcher);
        binding.tvPassword.addTextChangedListener(watcher);
        binding.tvPasswordAgain.addTextChangedListener(watcher);
    }

    /**
     * Created eagerly with the activity object.
     */
    public CountryCodeDialogFragment countryCodeDialog = new CountryCodeDialogFragment();

    @Override
    public final void initView() {
        DensityUtils.applyWindowStyle(getWindow());
        // Computes the initial states from the fields' current text. Empty fields leave the
        // retrieve button disabled and the code button in the hint color.
        refreshSubmitState();
        updateVcodeButtonColor();
        // No input type or default hint is set beforehand on this screen, so the hint below is the
        // only one initView applies.
        phoneLoginSupported = LoginUtils.isPhoneLoginSupported(this);
        // The country code is always +86 and its row is hidden whatever phoneLoginSupported is.
        // The flag only chooses the hint.
        binding.areaCodeText.setText("+86");
        binding.llPhoneCode.setVisibility(View.GONE);
        if (phoneLoginSupported) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else {
            binding.tvUserId.setHint(getString(R.string.please_input_email));
        }
    }

    public final void updateVcodeButtonColor() {
        String account = binding.tvUserId.getText().toString();

        boolean isValid = AppUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") || AppUtils.matches(account, "^\\d{11}$");

        // Combines format validity with the button's current enabled flag, which this method reads
        // but never changes.
        boolean canSend = isValid && binding.tvGetVcode.isEnabled();
        binding.tvGetVcode.setTextColor(getColor(canSend ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    /**
     * Filled in by initView. In this class it only decides the account hint.
     */
    public boolean phoneLoginSupported;

    public final void refreshSubmitState() {
        String account = binding.tvUserId.getText().toString();
        String password = binding.tvPassword.getText().toString();
        String passwordAgain = binding.tvPasswordAgain.getText().toString();
        String vcode = binding.tvVcode.getText().toString();
        // Requires only that all four fields are non-empty. Password agreement and code format are
        // not checked here.
        binding.tvRetrievePassword.setEnabled(account.length() > 0 && password.length() > 0 && passwordAgain.length() > 0 && vcode.length() > 0);
    }

    /**
     * Null until the first showTipDialog call, then reused for every later message.
     */
    public MessageDialogFragment tipDialog;

    /**
     * Delegates straight to showTipDialog.
     */
    public final void showMessage(String message, ConfirmCallback listener) { showTipDialog(message, listener); }

    public final void updateSendCodeButton() { updateVcodeButtonColor(); }

    public final void showTipDialog(String message, ConfirmCallback listener) {
        if (tipDialog == null) {
            tipDialog = new MessageDialogFragment();
        }

        // While the dialog is attached, a new message is ignored rather than queued or swapped in.
        if (tipDialog.isAdded()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        tipDialog.showCancel = false;
        tipDialog.message = message;
        // Passing null leaves any callback from a previous call in place.
        if (listener != null) {
            tipDialog.listener = listener;
        }
        tipDialog.show(getSupportFragmentManager(), tag);
    }
}
