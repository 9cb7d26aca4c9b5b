/*
 * Receives WeChat pay results and forwards each one to every payment screen waiting in the shared
 * lifecycle registry. For each entry it unregisters the screen, clears its paying flag and cancels
 * its pending timeout. On success it starts a fresh order-state polling timer in that screen's
 * view model; on cancel or failure it posts a follow-up runnable after 500 ms.
 */
package com.selviro.ai.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import androidx.lifecycle.a0_2;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.speech.LifecycleHolder;
import app.speech.SettingsHolder;

import app.ui.callback.AuthPayRunnable;
import app.ui.callback.AuthPayEvent;
import app.ui.callback.PayCallback;

import util.HandlerHolder;

import app.user.AuthPayViewModel;
import app.user.PayCountdownTimer;

import app.util.AppUtils;
import app.widget.support.Dispatcher;

import java.util.Collection;

import util.Logger;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, SettingsHolder.settings.wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {}

    @Override
    public final void onResp(BaseResp baseResp) {
        finish();
        Logger.info("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);
        // 类型 5 为微信支付
        if (baseResp.getType() == 5) {
            a0_2 registry = LifecycleHolder.registry;
            // Every registered entry receives this same response, which the loop reads back out of
            // the wrapper's primary field.
            Dispatcher event = new Dispatcher(this, 20, baseResp);
            for (AuthPayEvent payEvent : (Collection<AuthPayEvent>) registry.a.values()) {
                String orderId = payEvent.url;
                AuthPayActivity activity = payEvent.activity;
                BaseResp resp = (BaseResp) event.primary;
                int errCode = resp.errCode;
                String message = "onEvent: type = 100, code = " + errCode + ", msg = " + resp.errStr;
                String activityTag = activity.tag;
                Logger.debug(activityTag, message);
                // The screen is unregistered by its tag and marked as no longer paying before its
                // outcome is handled.
                LifecycleHolder.registry.a.remove(activityTag);
                activity.paying = false;
                Dispatcher handlerDispatcher = HandlerHolder.dispatcher;
                ((Handler) handlerDispatcher.primary).removeCallbacks(activity.timeoutRunnable);
                // Per the SDK, 0 is success and -2 is user cancel; every other code takes the
                // generic failure branch.
                if (errCode == 0) {
                    AuthPayViewModel viewModel = activity.viewModel;
                    PayCallback callback = new PayCallback(activity, 1);
                    // An empty order id skips polling for this entry only; the loop moves on to
                    // the next entry.
                    if (AppUtils.isEmpty(orderId)) {
                        Logger.error("AuthPayViewModel", "checkOrderPayState error");
                        continue;
                    }
                    // Any earlier timer is cancelled before being replaced, so each view model
                    // runs at most one poll at a time.
                    CountDownTimer timer = viewModel.checkTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The finished flag is reset before the new polling timer starts.
                    viewModel.finished = false;
                    (viewModel.checkTimer = new PayCountdownTimer(viewModel, orderId, callback)).start();
                    continue;
                }
                if (errCode == -2) {
                    // Runnable kind 1 handles cancel and kind 2 handles other failures; both are
                    // delayed 500 ms on the shared handler.
                    handlerDispatcher.postDelayed(new AuthPayRunnable(activity, 1), 500L);
                    continue;
                }
                handlerDispatcher.postDelayed(new AuthPayRunnable(activity, 2), 500L);
            }
        }
    }
}
