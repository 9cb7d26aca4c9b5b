/*
 * Runs a password reset screen where the user enters an account id, a verification code and the
 * new password twice. One text watcher instance is attached to all four inputs.
 * updateConfirmButton gates the reset button on every field being non-empty, and
 * updateVcodeButtonColor colours the get-code button by whether the id looks like an email or an
 * 11-digit number. The two preview check boxes, the phone-code row, get-code and reset each route
 * to listeners told apart by index. Messages appear in one tip dialog built on first use.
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
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.EditPasswordBinding;

import app.ui.callback.EditPasswordClickListener;
import app.ui.callback.EditPasswordVisibilityListener;
import listener.CodeCountDownTimer;
import listener.InputTextWatcher;

import app.dialog2.CountryCodeDialogFragment;
import app.dialog2.ConfirmCallback;
import app.dialog2.MessageDialogFragment;

import app.input.DensityUtils;

import app.user.UserRepositoryViewModel;

import util.Logger;

import util.LoginUtils;

public class EditPasswordActivity extends BaseActivity<EditPasswordBinding> {
    public UserRepositoryViewModel viewModel;
    /**
     * Read once in initView from LoginUtils and used only to pick the id field's hint.
     */
    public boolean phoneLoginSupported;
    /**
     * Created with the activity, even though the phone-code row is hidden in initView.
     */
    public CountryCodeDialogFragment countryCodeDialog = new CountryCodeDialogFragment();
    /**
     * Built lazily by showTipDialog and reused for every later tip.
     */
    public MessageDialogFragment tipDialog;
    public final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(this, 2);

    @Override
    public final void initData() {
        viewModel = new ViewModelProvider(this).get(UserRepositoryViewModel.class);
    }

    /**
     * Each listener class is shared across views and told apart by index.
     */
    @Override
    public final void initListener() {
        // The phone-code row gets a click listener even though initView hides it, so a click can
        // only reach it if the row is made visible.
        binding.llPhoneCode.setOnClickListener(new EditPasswordClickListener(this, 0));
        binding.tvGetVcode.setOnClickListener(new EditPasswordClickListener(this, 1));
        binding.tvRetrievePassword.setOnClickListener(new EditPasswordClickListener(this, 2));

        // Index 0 goes to the first password's check box and 1 to the repeat field's.
        binding.cbPasswordPreview.setOnCheckedChangeListener(new EditPasswordVisibilityListener(this, 0));
        binding.cbPasswordPreviewAgain.setOnCheckedChangeListener(new EditPasswordVisibilityListener(this, 1));

        // One watcher instance goes on all four inputs, so an edit in any of them reaches the same
        // handler.
        InputTextWatcher watcher = new InputTextWatcher(this, 3);
        binding.tvUserId.addTextChangedListener(watcher);
        binding.tvVcode.addTextChangedListener(watcher);
        binding.tvPassword.addTextChangedListener(watcher);
        binding.tvPasswordAgain.addTextChangedListener(watcher);
    }

    /**
     * Runs both button updates once, so the buttons match the empty fields before any typing. With
     * every field empty, the reset button starts disabled.
     */
    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        updateConfirmButton();
        // The colour is computed from the empty id here, which fails both patterns, so the
        // get-code button starts in the hint colour.
        updateVcodeButtonColor();
        // Phone support only changes the hint below. It does not affect which ids
        // updateVcodeButtonColor accepts.
        phoneLoginSupported = LoginUtils.isPhoneLoginSupported(this);
        // The code label is fixed to "+86" and its row is hidden whether or not phone login is
        // enabled. Only the hint text depends on phoneLoginSupported.
        binding.tvPhoneCode.setText("+86");
        binding.llPhoneCode.setVisibility(View.GONE);
        if (phoneLoginSupported) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else {
            binding.tvUserId.setHint(getString(R.string.please_input_email));
        }
    }

    /**
     * Checks each required view in turn with id set to the one being looked up, so the exception
     * names the first absent view. For example, if ll_id_type is absent, the message names
     * ll_id_type and the views after it are not checked.
     */
    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.ai_activity_edit_password, null, false);
        // Only the views passed to the binding constructor are kept. The containers, tabs, type
        // labels, password tip and title are checked but dropped.
        int id = R.id.cb_password_preview;
        CheckBox cbPasswordPreview = (CheckBox) Logger.findChildViewById(view, R.id.cb_password_preview);
        if (cbPasswordPreview != null) {
            id = R.id.cb_password_preview_again;
            CheckBox cbPasswordPreviewAgain = (CheckBox) Logger.findChildViewById(view, R.id.cb_password_preview_again);
            if (cbPasswordPreviewAgain != null) {
                id = R.id.cl_password;
                if (Logger.findChildViewById(view, R.id.cl_password) != null) {
                    id = R.id.cl_password_again;
                    if (Logger.findChildViewById(view, R.id.cl_password_again) != null) {
                        id = R.id.cl_user_id;
                        if (Logger.findChildViewById(view, R.id.cl_user_id) != null) {
                            id = R.id.cl_vcode;
                            if (Logger.findChildViewById(view, R.id.cl_vcode) != null) {
                                id = R.id.iv_arrow;
                                if (Logger.findChildViewById(view, R.id.iv_arrow) != null) {
                                    id = R.id.ll_id_email;
                                    if (Logger.findChildViewById(view, R.id.ll_id_email) != null) {
                                        id = R.id.ll_id_phone;
                                        if (Logger.findChildViewById(view, R.id.ll_id_phone) != null) {
                                            id = R.id.ll_id_type;
                                            if (Logger.findChildViewById(view, R.id.ll_id_type) != null) {
                                                id = R.id.ll_phone_code;
                                                LinearLayout llPhoneCode = (LinearLayout) Logger.findChildViewById(view,
                                                        R.id.ll_phone_code);
                                                if (llPhoneCode != null) {
                                                    id = R.id.tab_id_type_email;
                                                    if (Logger.findChildViewById(view, R.id.tab_id_type_email) != null) {
                                                        id = R.id.tab_id_type_phone;
                                                        if (Logger.findChildViewById(view, R.id.tab_id_type_phone) != null) {
                                                            id = R.id.tv_get_vcode;
                                                            TextView tvGetVcode = (TextView) Logger.findChildViewById(view,
                                                                    R.id.tv_get_vcode);
                                                            if (tvGetVcode != null) {
                                                                id = R.id.tv_id_type_email;
                                                                if (Logger.findChildViewById(view, R.id.tv_id_type_email)
                                                                        != null) {
                                                                    id = R.id.tv_id_type_phone;
                                                                    if (Logger.findChildViewById(view, R.id.tv_id_type_phone)
                                                                            != null) {
                                                                        id = R.id.tv_password;
                                                                        EditText tvPassword = (EditText) Logger.findChildViewById(view,
                                                                                R.id.tv_password);
                                                                        if (tvPassword != null) {
                                                                            id = R.id.tv_password_again;
                                                                            EditText tvPasswordAgain = (EditText) Logger.findChildViewById(view,
                                                                                    R.id.tv_password_again);
                                                                            if (tvPasswordAgain != null) {
                                                                                id = R.id.tv_password_tip;
                                                                                if (Logger.findChildViewById(view, R.id.tv_password_tip)
                                                                                        != null) {
                                                                                    id = R.id.tv_phone_code;
                                                                                    TextView tvPhoneCode = (TextView) Logger.findChildViewById(view,
                                                                                            R.id.tv_phone_code);
                                                                                    if (tvPhoneCode != null) {
                                                                                        id = R.id.tv_retrieve_password;
                                                                                        TextView tvRetrievePassword = (TextView) Logger.findChildViewById(view,
                                                                                                R.id.tv_retrieve_password);
                                                                                        if (tvRetrievePassword != null) {
                                                                                            id = R.id.tv_title;
                                                                                            if (Logger.findChildViewById(view, R.id.tv_title)
                                                                                                    != null) {
                                                                                                id = R.id.tv_user_id;
                                                                                                EditText tvUserId = (EditText) Logger.findChildViewById(view,
                                                                                                        R.id.tv_user_id);
                                                                                                if (tvUserId != null) {
                                                                                                    id = R.id.tv_vcode;
                                                                                                    EditText tvVcode = (EditText) Logger.findChildViewById(view,
                                                                                                            R.id.tv_vcode);
                                                                                                    if (tvVcode != null) {
                                                                                                        // The root cast assumes the layout's top element is
                                                                                                        // a ConstraintLayout.
                                                                                                        return new EditPasswordBinding((ConstraintLayout) view,
                                                                                                                cbPasswordPreview, cbPasswordPreviewAgain,
                                                                                                                llPhoneCode, tvGetVcode, tvPassword,
                                                                                                                tvPasswordAgain, tvPhoneCode,
                                                                                                                tvRetrievePassword, tvUserId, tvVcode);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the first absent view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Sets only the colour of the get-code button, never its enabled state.
     */
    public final void updateVcodeButtonColor() {
        // Reads the id text on each call, so it has to be called again after the text or the
        // button's enabled state changes to keep the colour current.
        String text = binding.tvUserId.getText().toString();
        boolean isEmail = AppUtils.matches(text, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        boolean isValid = isEmail || AppUtils.matches(text, "^\\d{11}$");
        // The colour depends on both checks, so a valid id on a disabled button still gets the
        // hint colour.
        binding.tvGetVcode.setTextColor(getColor(isValid && binding.tvGetVcode.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    /**
     * Enables reset once all four fields hold at least one character. Formats and whether the two
     * passwords match are not checked here, so entries of a, 1, b and c already enable it.
     */
    public final void updateConfirmButton() {
        binding.tvRetrievePassword.setEnabled(binding.tvUserId.getText().length() > 0
                && binding.tvPassword.getText().length() > 0
                && binding.tvPasswordAgain.getText().length() > 0
                && binding.tvVcode.getText().length() > 0);
    }

    /**
     * Built on first use and skipped while already showing, with the cancel button hidden.
     */
    public final void showTipDialog(String msg, ConfirmCallback listener) {
        if (tipDialog == null) tipDialog = new MessageDialogFragment();
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        tipDialog.showCancel = false;
        tipDialog.message = msg;
        // A null listener leaves the listener from an earlier call in place.
        if (listener != null) {
            tipDialog.listener = listener;
        }
        // Shown through the fragment manager under the activity's tag.
        tipDialog.show(getSupportFragmentManager(), tag);
    }
}
