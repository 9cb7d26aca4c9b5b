/*
 * Runs on the dispatcher after PayCallback's 500 ms delay, closing the loading dialog on
 * AuthPayActivity and showing the outcome. Mode 0 shows payment failed; any other mode shows auth
 * success, with a CallbackDispatcher of mode 2 as the dialog's listener.
 */
package app.ui.callback;

import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.aitrans.R;

public final class PayDelayTask implements Runnable {
    public final int mode;
    public final PayCallback callback;

    public PayDelayTask(PayCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                final int state = AuthPayActivity.STATE_INIT;
                callback.activity.dismissLoading();
                callback.activity.showMessage(callback.activity.getString(R.string.payment_failed), null);
                break;
            default:
                final int state2 = AuthPayActivity.STATE_INIT;
                callback.activity.dismissLoading();
                callback.activity.showMessage(callback.activity.getString(R.string.auth_success), new CallbackDispatcher(2, callback));
                break;
        }
    }
}
