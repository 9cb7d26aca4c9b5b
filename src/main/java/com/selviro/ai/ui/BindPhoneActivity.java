/*
 * A screen on BaseActivity that binds a phone number to the signed-in account. BaseActivity's
 * onCreate inflates BindPhoneBinding through createBinding, then runs initView, then initData,
 * then initListener. initView sets the status bar, the fixed +86 prefix and the first code-button
 * colour. initData creates the user view model, and initListener wires five click listeners and a
 * watcher on the phone field. The screen owns a countdown that it cancels in onDestroy, and
 * showTip reuses one lazily made dialog.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import app.databinding.BindPhoneBinding;
import app.dialog2.ConfirmCallback;
import app.dialog2.CountryCodeDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.input.DensityUtils;
import app.ui.callback.BindPhoneClickListener;
import app.user.UserRepositoryViewModel;
import listener.CodeCountDownTimer;
import listener.InputTextWatcher;

/**
 * Binds a phone number to an account that has none (opened after a WeChat sign-in): phone, code
 * (type "3"), then bindPhone. Back and skip close the screen.
 */
public class BindPhoneActivity extends BaseActivity<BindPhoneBinding> {

    /**
     * Null until initData runs. BaseActivity calls initView before initData, so initView must not
     * use it. The listeners attached in initListener come after it is set.
     */
    public UserRepositoryViewModel viewModel;
    public CountryCodeDialogFragment countryCodeDialog = new CountryCodeDialogFragment();
    public final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(this, 0);
    public MessageDialogFragment tipDialog;

    @Override
    public final ViewBinding createBinding() {
        return BindPhoneBinding.inflate(getLayoutInflater());
    }

    @Override
    public final void initData() {
        viewModel = new ViewModelProvider(this).get(UserRepositoryViewModel.class);
    }

    @Override
    public final void initListener() {
        // One listener class serves all five views, and the second argument is the only thing that
        // differs between them. Keep each number paired with its view.
        binding.ivArrow.setOnClickListener(new BindPhoneClickListener(this, 0));
        binding.tvSkip.setOnClickListener(new BindPhoneClickListener(this, 1));
        binding.llPhoneCode.setOnClickListener(new BindPhoneClickListener(this, 2));
        binding.bindButton.setOnClickListener(new BindPhoneClickListener(this, 3));
        binding.getCodeButton.setOnClickListener(new BindPhoneClickListener(this, 4));
        binding.phone.addTextChangedListener(new InputTextWatcher(this, 1));
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        // As on the other phone screens, only mainland numbers (+86) are taken and the row is hidden.
        binding.llPhoneCode.setVisibility(View.GONE);
        binding.tvCountryCode.setText("+86");
        updateCodeButton(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    /** Primary colour only for an 11-digit number with the button enabled. */
    public static void updateCodeButton(BindPhoneActivity activity) {
        // The pattern accepts exactly eleven digits and nothing else. "12345678901" matches, while
        // "1234567890" (ten digits) or "1234567890a" fail and give the hint colour even when the
        // button is enabled. isEnabled is only read here, so call this again after the button's
        // enabled state changes.
        boolean valid = app.util.AppUtils.matches(activity.binding.phone.getText().toString(), "^\\d{11}$");
        TextView button = activity.binding.getCodeButton;
        button.setTextColor(activity.getColor(valid && button.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color));
    }

    public final void showTip(String msg, ConfirmCallback listener) {
        showTipDialog(msg, listener);
    }

    /** One reused dialog; a null listener keeps the previous one. */
    public final void showTipDialog(String msg, ConfirmCallback listener) {
        if (tipDialog == null) {
            tipDialog = new MessageDialogFragment();
        }
        // While a tip is on screen, a new message is dropped rather than queued, and its listener
        // is not swapped in.
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        tipDialog.showCancel = false;
        tipDialog.message = msg;
        if (listener != null) {
            tipDialog.listener = listener;
        }
        tipDialog.show(getSupportFragmentManager(), tag);
    }
}
