/*
 * Reports a payment outcome on the payment screen as a Runnable, with kind choosing the case. Each
 * case hides the loading indicator and opens a result dialog with a message string and a null
 * second argument.
 */
package app.ui.callback;

import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.aitrans.R;

public final class AuthPayRunnable implements Runnable {
    public final int kind;
    public final AuthPayActivity activity;

    public AuthPayRunnable(AuthPayActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0 acts only while the pay state is not completed, so running it after
                // completion changes nothing. It is also the only case that clears paying.
                if (!activity.getPayState().isCompleted()) {
                    activity.paying = false;
                    activity.hideLoading();
                    activity.showResultDialog(
                            activity.getString(R.string.payment_failed), null);
                }
                break;
            }
            case 1: {
                activity.hideLoading();
                activity.showResultDialog(
                        activity.getString(R.string.pay_cancel), null);
                break;
            }
            default: {
                activity.hideLoading();
                activity.showResultDialog(
                        activity.getString(R.string.payment_failed), null);
                break;
            }
        }
    }
}
