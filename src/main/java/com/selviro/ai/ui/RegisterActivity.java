/*
 * Runs the registration screen. createBinding inflates the layout and confirms each required child
 * view by id. It packs the views used later into a RegisterBinding, or throws if any view is
 * absent. initData fetches the UserRepositoryViewModel. initListener wires clicks,
 * password-visibility toggles and one text watcher across the four inputs. initView colors the
 * login link, sets account hints and computes the first button states. refreshSubmitState and
 * updateVcodeButtonColor recompute the register and send-code buttons from the current input, and
 * showTipDialog shows messages through one reused dialog. initListener and initView both read
 * binding, so they need the binding from createBinding to be in place first.
 */
package com.selviro.ai.ui;

import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.selviro.ai.ui.customview.AgreementCheckBox;
import com.selviro.aitrans.R;

import app.databinding.RegisterBinding;

import listener.CodeCountDownTimer;
import listener.InputTextWatcher;
import app.ui.callback.RegisterPasswordVisibilityListener;
import app.ui.callback.RegisterClickListener;

import app.dialog2.ConfirmCallback;
import app.dialog2.CountryCodeDialogFragment;
import app.dialog2.MessageDialogFragment;

import util.Logger;
import util.LoginUtils;

import app.user.UserRepositoryViewModel;

import app.input.DensityUtils;

public class RegisterActivity extends BaseActivity<RegisterBinding> {
    /**
     * Null until initData obtains it from a ViewModelProvider owned by this activity.
     */
    public UserRepositoryViewModel viewModel;
    /**
     * Created lazily by showTipDialog and then kept, so every later message goes through the same
     * dialog instance.
     */
    public MessageDialogFragment tipDialog;
    /**
     * Built when the activity object is constructed, before any lifecycle callback runs, and it
     * holds a reference to this activity.
     */
    public final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(this, 4);

    @Override
    public final ViewBinding createBinding() {
        // Inflated with a null parent and not attached, so the caller must place the root view in
        // the window.
        View root = getLayoutInflater().inflate(R.layout.ai_activity_register, null, false);
        // Holds the id being checked at each step. When a lookup returns null, the labeled block
        // is left with id still set to that failed id, and the code after the block turns it into
        // the error message.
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
            id = R.id.cb_user_agree_check;
            AgreementCheckBox cbUserAgreeCheck = (AgreementCheckBox) Logger.findChildViewById(root, id);
            if (cbUserAgreeCheck == null) {
                break missingId;
            }
            // Views like this container are only checked for presence and are not passed into the
            // binding.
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
            id = R.id.tv_password_tip;
            if ((TextView) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.tv_phone_code;
            TextView tvPhoneCode = (TextView) Logger.findChildViewById(root, id);
            if (tvPhoneCode == null) {
                break missingId;
            }
            id = R.id.tv_register;
            TextView tvRegister = (TextView) Logger.findChildViewById(root, id);
            if (tvRegister == null) {
                break missingId;
            }
            id = R.id.tv_register_welcome_tip;
            if ((TextView) Logger.findChildViewById(root, id) == null) {
                break missingId;
            }
            id = R.id.tv_to_login;
            TextView tvToLogin = (TextView) Logger.findChildViewById(root, id);
            if (tvToLogin == null) {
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
            // Reached only when every lookup succeeded. The root is cast to ConstraintLayout, so a
            // layout with a different top element fails here with a ClassCastException.
            return new RegisterBinding((ConstraintLayout) root, cbPasswordPreview, cbPasswordPreviewAgain,
                    cbUserAgreeCheck, llPhoneCode, tvGetVcode, tvPassword, tvPasswordAgain, tvPhoneCode,
                    tvRegister, tvToLogin, tvUserId, tvVcode);
        }
        // getResourceName gives the full package:type/entry name, so a layout lacking tv_vcode,
        // for example, reports exactly that id.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // With the same owner, ViewModelProvider returns the same view model instance across
        // configuration changes of this activity.
        viewModel = new ViewModelProvider(this).get(UserRepositoryViewModel.class);
    }

    @Override
    public final void initListener() {
        // Each clickable view gets its own RegisterClickListener, built with this activity and a
        // different integer from 0 to 3.
        binding.tvToLogin.setOnClickListener(new RegisterClickListener(this, 0));
        binding.llPhoneCode.setOnClickListener(new RegisterClickListener(this, 1));
        binding.getCodeButton.setOnClickListener(new RegisterClickListener(this, 2));
        binding.tvRegister.setOnClickListener(new RegisterClickListener(this, 3));

        // Both visibility checkboxes use the same listener class, built with 0 and 1 respectively.
        binding.cbPasswordPreview.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this, 0));
        binding.cbPasswordPreviewAgain.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this, 1));

        // One watcher instance is attached to all four inputs, so an edit in any of them runs the
        // same handler.
        InputTextWatcher watcher = new InputTextWatcher(this, 7);
        binding.tvUserId.addTextChangedListener(watcher);
        binding.tvVcode.addTextChangedListener(watcher);
        binding.password.addTextChangedListener(watcher);
        binding.confirmPassword.addTextChangedListener(watcher);

    }

    /**
     * Instantiated eagerly when the activity object is built.
     */
    public CountryCodeDialogFragment countryCodeDialog = new CountryCodeDialogFragment();

    @Override
    public final void initView() {
        DensityUtils.applyWindowStyle(getWindow());
        String toLogin = getString(R.string.to_login);
        String haveAccount = getString(R.string.have_account);
        // Example: if have_account is ten characters and to_login is five, start is 10 and end is
        // 15, so only the trailing to_login text is colored. indexOf returns the first match, so
        // the span lands on the first place that text appears in the combined string.
        String combineText = haveAccount + toLogin;
        int start = combineText.indexOf(toLogin);
        int end = start + toLogin.length();
        SpannableString ss = new SpannableString(combineText);
        // SPAN_EXCLUSIVE_EXCLUSIVE stops text later inserted at either edge of the range from
        // taking on the color.
        ss.setSpan(new ForegroundColorSpan(getColor(R.color.ai_primary_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvToLogin.setText(ss);

        // 默认状态：邮箱模式
        binding.tvUserId.setHint(R.string.please_input_email);
        // Plain text input type here replaces whatever the layout declared for this field, so the
        // keyboard is not email-specific.
        binding.tvUserId.setInputType(InputType.TYPE_CLASS_TEXT);

        // Runs once at startup with whatever the fields hold. With empty fields the register
        // button starts disabled and the code button starts in the hint color.
        refreshSubmitState();
        updateVcodeButtonColor();
        phoneLoginSupported = LoginUtils.isPhoneLoginSupported(this);
        // The country code is fixed to +86 and its row is hidden whatever phoneLoginSupported is.
        // The flag only picks the hint, which replaces the one set above.
        binding.countryCode.setText("+86");
        binding.llPhoneCode.setVisibility(View.GONE);
        if (phoneLoginSupported) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else{
            binding.tvUserId.setHint(getString(R.string.please_input_email));
        }
    }

    public final void updateVcodeButtonColor() {
        String account = binding.tvUserId.getText().toString();

        boolean isValid = AppUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") || AppUtils.matches(account, "^\\d{11}$");

        // Only the text color changes here. The button's enabled state is read but never set, so a
        // disabled button stays in the hint color even when the account is valid.
        boolean canSend = isValid && binding.getCodeButton.isEnabled();
        binding.getCodeButton.setTextColor(getColor(canSend ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    /**
     * Set in initView from LoginUtils. In this class it is used only there, to pick the account
     * hint.
     */
    public boolean phoneLoginSupported;

    public final void refreshSubmitState() {
        String account = binding.tvUserId.getText().toString();
        String password = binding.password.getText().toString();
        String passwordAgain = binding.confirmPassword.getText().toString();
        String vcode = binding.tvVcode.getText().toString();
        // Only non-empty length is checked, so one space in every field enables the button, and
        // whether the two passwords agree is not tested. Example: account "x", both passwords "1"
        // and an empty code leave the button disabled.
        binding.tvRegister.setEnabled(account.length() > 0 && password.length() > 0 && passwordAgain.length() > 0 && vcode.length() > 0);
    }

    /**
     * Forwards to showTipDialog and follows its rules, so a message that arrives while the dialog
     * is showing is dropped.
     */
    public final void showMessage(String message, ConfirmCallback listener) { showTipDialog(message, listener); }

    /**
     * Only delegates, so the result is the same as calling updateVcodeButtonColor.
     */
    public final void updateSendCodeButton() { updateVcodeButtonColor(); }

    public final void showTipDialog(String message , ConfirmCallback listener) {
        if (tipDialog == null) {
            tipDialog = new MessageDialogFragment();
        }

        // isAdded is true while the fragment is attached. A second call while the dialog is on
        // screen returns without showing or updating anything.
        if (tipDialog.isAdded()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        // Single-button dialog: the cancel option is turned off on every showing.
        tipDialog.showCancel = false;
        tipDialog.message = message;
        // A null listener keeps whatever callback an earlier call stored, so that older callback
        // stays attached to the new message.
        if(listener!=null) {
            tipDialog.listener = listener;
        }
        tipDialog.show(getSupportFragmentManager(), tag);
    }
}
