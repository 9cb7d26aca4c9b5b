/*
 * Receives payment results for AuthPayActivity, with the int mode choosing the handling. In mode 0
 * a PayDataInfo result becomes a WeChat PayReq sent through the activity's wxApi, guarded by a
 * loading dialog and a 60-second timeout posted on the shared HandlerHolder dispatcher. Any other
 * mode waits 500 ms and then runs a PayDelayTask, which closes loading and shows success or
 * failure. The state it changes (waiting, startTime, timeoutRunnable, loadingDialog) lives on the
 * activity.
 */
package app.ui.callback;

import android.os.Handler;

import app.speech.LifecycleHolder;
import app.user.PayResultCallback;
import app.dialog2.LoadingDialogFragment;
import util.HandlerHolder;
import app.widget.support.Dispatcher;
import app.util.AppUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayData;
import com.selviro.ai.data.response.PayDataInfo;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.aitrans.R;

public final class PayCallback implements PayResultCallback {
    public final int mode;
    public final AuthPayActivity activity;

    public PayCallback(AuthPayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(Object t) {
        switch (mode) {
            case 0:
                PayDataInfo info = (PayDataInfo) t;

                final AuthPayActivity activity = this.activity;
                final int state = AuthPayActivity.STATE_INIT;
                // The flag and timeout updates run under the activity's monitor, so they do not
                // interleave with other code that synchronizes on the same activity.
                synchronized (activity) {
                    String orderId = info.getOrderId();
                    PayData data = info.getPayData();
                    // If AppUtils.isEmpty returns true for the order id, or the pay data is null, no request
                    // is sent and only the failure message appears.
                    if (AppUtils.isEmpty(orderId) || data == null) {
                        activity.showMessage(activity.getString(R.string.payment_failed), null);
                        return;
                    }
                    // An AuthPayEvent holding this order id is stored under the activity's tag
                    // before the request goes out.
                    LifecycleHolder.registry.a.put(activity.tag, new AuthPayEvent(activity, orderId));
                    PayReq req = new PayReq();
                    req.appId = data.getAppId();
                    req.partnerId = data.getPartnerId();
                    req.prepayId = data.getPrepayId();
                    req.packageValue = data.getPackageValue();
                    req.nonceStr = data.getNonceStr();
                    req.timeStamp = data.getTimeStamp();
                    req.sign = data.getSign();
                    // sendReq reports whether the request was handed off; only then does the
                    // loading dialog appear and the timeout get armed.
                    if (activity.wxApi.sendReq(req)) {
                        LoadingDialogFragment loadingDialog = activity.loadingDialog;
                        // The loading dialog is made non-cancelable, so a back press cannot
                        // dismiss it while the result is awaited.
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.setCancelable(false);
                            loadingDialog.show(activity.getSupportFragmentManager(), activity.tag);
                        }

                        Dispatcher dispatcher = HandlerHolder.dispatcher;
                        ((Handler) dispatcher.primary).removeCallbacks(activity.timeoutRunnable);
                        // 60000 ms is 60 seconds; waiting and startTime then record that a result
                        // is expected and when the wait began.
                        dispatcher.postDelayed(activity.timeoutRunnable, 60000L);
                        activity.waiting = true;
                        activity.startTime = System.currentTimeMillis();
                    } else {
                        // On a failed send the wait flag is cleared and any pending timeout is
                        // dropped before the failure message appears.
                        activity.waiting = false;
                        ((Handler) HandlerHolder.dispatcher.primary).removeCallbacks(activity.timeoutRunnable);
                        activity.showMessage(activity.getString(R.string.payment_failed), null);
                    }
                }
                break;
            default:
                OrderInfo info2 = (OrderInfo) t;

                // After a 500 ms delay, PayDelayTask mode 1 closes loading and shows the success
                // message.
                HandlerHolder.dispatcher.postDelayed(new PayDelayTask(this, 1), 500L);
                break;
        }
    }

    @Override
    public void onFailure() {
        switch (mode) {
            case 0:
                final int state = AuthPayActivity.STATE_INIT;
                // Mode 0 failures show their own message straight away, different from the
                // payment-failed text used elsewhere.
                activity.showMessage(activity.getString(R.string.payment_info_get_error), null);
                break;
            default:
                // Other modes fail through the same 500 ms delay as success, with PayDelayTask
                // mode 0 showing payment failed.
                HandlerHolder.dispatcher.postDelayed(new PayDelayTask(this, 0), 500L);
                break;
        }
    }
}
