/*
 * Polls an order's state while a payment is pending, using Android's CountDownTimer. Each tick
 * requests the order info and hands the reply to a CallbackDispatcher through PayOrderCallback
 * kind 1. When time runs out and the view model is not marked finished, the stored callback
 * reports failure.
 */
package app.user;

import android.os.CountDownTimer;

import net.api.OriginalSoundApiProvider;
import util.Logger;
import app.ui.callback.CallbackDispatcher;
import app.ui.callback.PayCallback;

public final class PayCountdownTimer extends CountDownTimer {

    public final PayResultCallback callback;
    private final String orderNo;
    public final AuthPayViewModel viewModel;

    public PayCountdownTimer(AuthPayViewModel viewModel, String orderNo, PayCallback callback) {
        // Runs for 30 seconds with a tick every 3 seconds, which gives about ten polls.
        super(30000L, 3000L);
        this.viewModel = viewModel;
        this.orderNo = orderNo;
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Poll the order state on every tick
        final CallbackDispatcher callback = new CallbackDispatcher(17, this);
        if (app.util.AppUtils.isEmpty(this.orderNo)) {
            Logger.error("AuthPayViewModel", "getOrderInfo error");
        } else {
            OriginalSoundApiProvider.getInstance().getOrderInfo(this.orderNo).enqueue(new PayOrderCallback(callback, 1));
        }
    }

    @Override
    public void onFinish() {
        if (!this.viewModel.finished) {
            this.callback.onFailure();
        }
    }
}
