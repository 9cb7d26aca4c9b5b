package com.selviro.ai.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.selviro.ai.data.response.ChargeInfo;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import app.databinding.AuthPayBinding;
import app.dispatch.EventDispatcher;
import app.dialog2.ConfirmCallback;
import app.dialog2.LoadingDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.input.DensityUtils;
import app.speech.LifecycleHolder;
import app.speech.SettingsHolder;
import app.ui.callback.AuthPayClickListener;
import app.ui.callback.AuthPayRunnable;
import app.ui.callback.AuthPayTask;
import app.ui.callback.CallbackDispatcher;
import app.ui.callback.PayCallback;
import app.user.AuthPayViewModel;
import app.util.AppUtils;
import util.HandlerHolder;

/**
 * Pays a device licence with WeChat: the server's charge options (up to three) are listed, one is
 * picked, its WeChat pay parameters are fetched (PayCallback 0) and sent to WeChat; WXPayEntryActivity
 * then polls the order. A demo-video link opens in the browser. Extras: device_name/mac/bid/pid.
 */
public class AuthPayActivity extends BaseActivity<AuthPayBinding> {
    public static final int STATE_INIT = 0;

    public AuthPayViewModel viewModel;
    public IWXAPI wxApi;
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    public MessageDialogFragment tipDialog;
    /** 60 s after the pay request went to WeChat without an answer the payment counts as failed. */
    public final Runnable timeoutRunnable = new AuthPayRunnable(this, 0);
    /** A payment is under way: from the pay click to WeChat's answer or a shown failure. */
    public volatile boolean paying;
    /** The pay request was handed to WeChat. */
    public volatile boolean waiting;
    public long startTime;
    public String deviceName;
    public String deviceMac;
    public String deviceBid;
    public String devicePid;
    public ChargeInfo selectedCharge;
    public String pendingMessage;
    public ConfirmCallback pendingListener;

    @Override
    public final ViewBinding createBinding() {
        return AuthPayBinding.inflate(getLayoutInflater());
    }

    @Override
    public final void initView() {
        DensityUtils.setLightStatusBar(getWindow());
        deviceName = getIntent().getStringExtra("device_name");
        deviceMac = getIntent().getStringExtra("device_mac");
        deviceBid = getIntent().getStringExtra("device_bid");
        devicePid = getIntent().getStringExtra("device_pid");
        binding.tvDevice.setText(getString(R.string.auth_pay_device, deviceName == null ? "" : deviceName, deviceMac == null ? "" : deviceMac));
    }

    @Override
    public final void initData() {
        viewModel = new ViewModelProvider(this).get(AuthPayViewModel.class);
        String appId = SettingsHolder.settings.wxAppId;
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.registerApp(appId);
        viewModel.getLiveChargeList().observe(this, new EventDispatcher(23, this));
        viewModel.getJumpUrl().observe(this, url -> binding.tvDemo.setVisibility(AppUtils.isEmpty((String) url) ? View.GONE : View.VISIBLE));
        viewModel.fetchChargeList();
        viewModel.fetchVideoDemoUrl();
        // Without the device's MAC nothing can be licensed: the screen closes after the tip.
        if (AppUtils.isEmpty(deviceMac)) {
            showResultDialog(getString(R.string.payment_info_get_error), new CallbackDispatcher(3, this));
        }
    }

    @Override
    public final void initListener() {
        binding.ivBack.setOnClickListener(new AuthPayClickListener(this, 0));
        for (int i = 0; i < binding.charges.length; i++) {
            binding.charges[i].setOnClickListener(new AuthPayClickListener(this, i + 1));
        }
        binding.tvPay.setOnClickListener(new AuthPayTask(this, 0));
        binding.tvDemo.setOnClickListener(new AuthPayTask(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pendingMessage != null) {
            String message = pendingMessage;
            pendingMessage = null;
            showResultDialog(message, pendingListener);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((Handler) HandlerHolder.dispatcher.primary).removeCallbacks(timeoutRunnable);
        LifecycleHolder.registry.a.remove(tag);
    }

    /** Fills the option views with the first charges; the first one starts selected. */
    public final void showCharges(List list) {
        selectedCharge = null;
        TextView[] views = binding.charges;
        for (int i = 0; i < views.length; i++) {
            ChargeInfo charge = list != null && i < list.size() ? (ChargeInfo) list.get(i) : null;
            views[i].setTag(charge);
            views[i].setSelected(false);
            views[i].setVisibility(charge == null ? View.GONE : View.VISIBLE);
            if (charge != null) {
                views[i].setText(getString(R.string.auth_pay_charge, charge.getName(), charge.getPrice()));
            }
        }
        if (list != null && !list.isEmpty()) {
            selectOneCharge(views[0]);
        }
    }

    public final void selectOneCharge(View view) {
        for (TextView option : binding.charges) {
            option.setSelected(option == view);
        }
        selectedCharge = (ChargeInfo) view.getTag();
    }

    /** Back arrow. */
    public final void onActionClick() {
        finish();
    }

    /** Pay button (throttled): asks the server for the WeChat pay parameters of the chosen charge. */
    public final void onThrottledClick() {
        if (paying) {
            return;
        }
        if (selectedCharge == null) {
            showResultDialog(getString(R.string.auth_pay_choose), null);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            showResultDialog(getString(R.string.wechat_not_install), null);
            return;
        }
        paying = true;
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(false);
            loadingDialog.show(getSupportFragmentManager(), tag);
        }
        viewModel.pay(selectedCharge.getId(), deviceName, deviceMac, deviceBid, devicePid, new PayCallback(this, 0));
    }

    public final AuthPayActivity getPayState() {
        return this;
    }

    /** The payment ended (answered, failed or cancelled), or the screen is gone. */
    public final boolean isCompleted() {
        return !paying || isFinishing() || isDestroyed();
    }

    public final void hideLoading() {
        loadingDialog.dismissQuietly();
    }

    public final void dismissLoading() {
        hideLoading();
    }

    /** Ends the payment attempt with a message. */
    public final void showMessage(String msg, ConfirmCallback listener) {
        paying = false;
        hideLoading();
        showResultDialog(msg, listener);
    }

    /** One reused tip dialog; shown on the next resume when the screen is in the background. */
    public final void showResultDialog(String msg, ConfirmCallback listener) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (getSupportFragmentManager().isStateSaved()) {
            pendingMessage = msg;
            pendingListener = listener;
            return;
        }
        if (tipDialog == null) {
            tipDialog = new MessageDialogFragment();
        }
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        tipDialog.showCancel = false;
        tipDialog.message = msg;
        tipDialog.listener = listener;
        tipDialog.show(getSupportFragmentManager(), tag);
    }

    public final void finishPayment() {
        paying = false;
        waiting = false;
        ((Handler) HandlerHolder.dispatcher.primary).removeCallbacks(timeoutRunnable);
        finish();
    }
}
