/*
 * Runs the sign-in screen. initData gets the user view model and, when an app ID is configured,
 * stores the WeChat app ID, secret and a newly registered API object in the shared session.
 * initListener wires click listeners, a password-visibility listener and one text watcher shared
 * by both fields; initView builds the coloured register link, sets the login button state and
 * picks the ID hint. The resumed flag, kept by onResume and onPause, lets showTipDialog drop tips
 * while the screen is not in the foreground, and onDestroy takes this screen's listener out of the
 * shared session's list.
 */
package com.selviro.ai.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.customview.AgreementCheckBox;
import com.selviro.aitrans.R;

import app.dialog2.CountryCodeDialogFragment;
import app.dialog2.LoadingDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.input.DensityUtils;
import app.speech.SessionHolder;
import app.speech.SettingsHolder;
import app.speech.SpeechSettings;
import app.speech.WechatSession;
import app.ui.callback.WechatLoginListener;
import app.ui.callback.LoginClickListener;
import app.user.UserRepositoryViewModel;

import util.LoginUtils;

import app.databinding.LoginBinding;

import listener.InputTextWatcher;
import listener.LoginPasswordVisibilityListener;

import util.Logger;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity<LoginBinding> {
    public UserRepositoryViewModel viewModel;
    public CountryCodeDialogFragment countryCodeDialog = new CountryCodeDialogFragment();
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    /**
     * Set once in initView from LoginUtils; in this class it only chooses between the
     * phone-or-email hint and the email-only hint.
     */
    public boolean phoneLoginEnabled;
    /**
     * One listener per screen instance; onDestroy removes exactly this instance, if present, from
     * the shared session's listener list.
     */
    public final WechatLoginListener wechatCheckListener = new WechatLoginListener(this);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The session is a static holder, so its listener list outlives this activity and must not
        // keep referring to it.
        WechatSession session = SessionHolder.session;
        if (wechatCheckListener != null) {
            session.listeners.remove(wechatCheckListener);
        }
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.ai_activity_login, null, false);
        // Set to each ID just before its lookup, so after a failed lookup it still names the
        // missing view for the exception message.
        int missingId;
        lookup:
        {
            // Many IDs, such as cl_password, imageView, the ll_id_* rows, tab_id_type_*,
            // tv_id_type_*, ll_three_login and login_welcome_tip, are only checked for presence;
            // ten views plus the root reach the binding.
            missingId = R.id.cb_password_preview;
            CheckBox cbPasswordPreview = (CheckBox) Logger.findChildViewById(view, missingId);
            if (cbPasswordPreview == null) break lookup;
            missingId = R.id.cb_user_agree_check;
            AgreementCheckBox cbUserAgreeCheck = (AgreementCheckBox) Logger.findChildViewById(view, missingId);
            if (cbUserAgreeCheck == null) break lookup;
            missingId = R.id.cl_password;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.cl_user_id;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.imageView;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.ll_id_email;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.ll_id_phone;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.ll_id_type;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.ll_phone_code;
            LinearLayout llPhoneCode = (LinearLayout) Logger.findChildViewById(view, missingId);
            if (llPhoneCode == null) break lookup;
            missingId = R.id.ll_three_login;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.ll_wechat;
            LinearLayout llWechat = (LinearLayout) Logger.findChildViewById(view, missingId);
            if (llWechat == null) break lookup;
            missingId = R.id.login_welcome_tip;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.tab_id_type_email;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.tab_id_type_phone;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.tv_forget_password;
            TextView tvForgetPassword = (TextView) Logger.findChildViewById(view, missingId);
            if (tvForgetPassword == null) break lookup;
            missingId = R.id.tv_id_type_email;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.tv_id_type_phone;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.tv_login;
            TextView tvLogin = (TextView) Logger.findChildViewById(view, missingId);
            if (tvLogin == null) break lookup;
            missingId = R.id.tv_password;
            EditText tvPassword = (EditText) Logger.findChildViewById(view, missingId);
            if (tvPassword == null) break lookup;
            missingId = R.id.tv_phone_code;
            TextView tvPhoneCode = (TextView) Logger.findChildViewById(view, missingId);
            if (tvPhoneCode == null) break lookup;
            missingId = R.id.tv_register;
            TextView tvRegister = (TextView) Logger.findChildViewById(view, missingId);
            if (tvRegister == null) break lookup;
            missingId = R.id.tv_user_id;
            EditText tvUserId = (EditText) Logger.findChildViewById(view, missingId);
            if (tvUserId == null) break lookup;
            // Reached only when every lookup succeeds; a root that is not a ConstraintLayout makes
            // this cast throw ClassCastException.
            return new LoginBinding((ConstraintLayout) view, cbPasswordPreview, cbUserAgreeCheck, llPhoneCode,
                    llWechat, tvForgetPassword, tvLogin, tvPassword, tvPhoneCode, tvRegister, tvUserId);
        }
        // Example: with tv_register absent, missingId holds R.id.tv_register and its full resource
        // name ends the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // A provider scoped to this activity returns the same view model instance across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(UserRepositoryViewModel.class);
        // 注册微信登录
        WechatSession session = SessionHolder.session;
        SpeechSettings settings = SettingsHolder.settings;
        // Both values come from the static settings holder; the secret is stored only when the app
        // ID passes the emptiness check below.
        String appId = settings.wxAppId;
        String appSecret = settings.weChatSecret;
        // The shared session is locked so appId, appSecret, api and registered change together.
        // Each creation of this screen creates and registers a new API object with this activity
        // as context. When AppUtils.isEmpty rejects appId, the session keeps whatever it held before.
        synchronized (session) {
            if (!app.util.AppUtils.isEmpty(appId)) {
                session.appId = appId;
                session.appSecret = appSecret;
                session.api = WXAPIFactory.createWXAPI(this, appId);
                session.api.registerApp(appId);
                session.registered = true;
            }
        }
    }

    @Override
    public final void initListener() {
        // Five click listeners share one class, told apart by the integers 0 to 4, on forget
        // password, register, login, phone code and WeChat.
        binding.tvForgetPassword.setOnClickListener(new LoginClickListener(this,0));
        binding.tvRegister.setOnClickListener(new LoginClickListener(this,1));
        binding.tvLogin.setOnClickListener(new LoginClickListener(this,2));
        binding.llPhoneCode.setOnClickListener(new LoginClickListener(this,3));
        binding.cbPasswordPreview.setOnCheckedChangeListener(new LoginPasswordVisibilityListener(this,1));
        // One watcher instance is added to both fields, so an edit in either one reaches the same
        // callback.
        InputTextWatcher textWatcher = new InputTextWatcher(this, 5);
        binding.tvUserId.addTextChangedListener(textWatcher);
        binding.tvPassword.addTextChangedListener(textWatcher);
        binding.llWechat.setOnClickListener(new LoginClickListener(this,4));
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        String registerText = getString(R.string.to_register);
        // 使用SpannableString对象，给文本中的部分文本设置不同样式
        String welcome = getString(R.string.no_account);
        // Example: with no_account "No account? " (12 chars) and to_register "Sign up" (7 chars),
        // totalString is "No account? Sign up", startIndex 12 and endIndex 19, so only "Sign up"
        // is coloured.
        String totalString = welcome+registerText;
        SpannableString spannableString = new SpannableString(totalString);
        // 设置颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.ai_primary_color));
        // 计算起始和结束的位置
        int startIndex = totalString.indexOf(registerText);
        // indexOf finds the first match, so if the welcome text already contains the register text
        // the colour lands on that earlier copy; an empty register text gives the empty span 0 to
        // 0.
        int endIndex = startIndex + registerText.length();
        // 设置颜色
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvRegister.setText(spannableString);
        // Sets the starting state, so with both fields empty the login view starts disabled.
        updateLoginButtonState();
        phoneLoginEnabled = LoginUtils.isPhoneLoginSupported(this);
        binding.tvPhoneCode.setText("+86");
        // The country-code row starts hidden whatever phoneLoginEnabled says; only the hint
        // depends on that flag.
        binding.llPhoneCode.setVisibility(View.GONE);
        if (phoneLoginEnabled){
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        }else{
            binding.tvUserId.setHint(getString(R.string.please_input_email));
        }
    }

    public final void updateLoginButtonState() {

        // Only lengths are checked: a single space in each field is enough to enable login.
        binding.tvLogin.setEnabled(binding.tvUserId.getText().length() > 0 && binding.tvPassword.getText().length() > 0);
    }


    /**
     * Created by showTipDialog on first use and reused for every later tip.
     */
    public MessageDialogFragment tipDialog;
    /**
     * True only between onResume and onPause.
     */
    public boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public final void showTipDialog(String content){
        if(tipDialog == null){
            tipDialog = new MessageDialogFragment();
        }
        // A tip that arrives while one is showing is dropped, not queued.
        if(tipDialog.isShowing()){
            return;
        }
        // show() commits a fragment transaction, and the fragment manager throws
        // IllegalStateException for a commit after state is saved, which can follow onPause; a tip
        // arriving while paused is discarded, not deferred.
        if(!resumed){
            return;
        }

        tipDialog.title = getString(R.string.tip);
        tipDialog.showCancel = false;
        tipDialog.message = content;
        tipDialog.show(getSupportFragmentManager(), tag);
    }
}
