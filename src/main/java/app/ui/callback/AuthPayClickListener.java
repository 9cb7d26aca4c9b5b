/*
 * Routes clicks on the payment screen to AuthPayActivity by the kind fixed at construction. Kind 0
 * runs the activity's action handler. Every other kind, 1 to 3 and any unlisted value alike,
 * passes the clicked view to selectOneCharge, so the view tells the activity which charge was
 * picked.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.AuthPayActivity;

public final class AuthPayClickListener implements View.OnClickListener {
    public final int kind;
    public final AuthPayActivity activity;

    public AuthPayClickListener(AuthPayActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.onActionClick();
                break;
            }
            case 1: {
                activity.selectOneCharge(view);
                break;
            }
            case 2: {
                activity.selectOneCharge(view);
                break;
            }
            case 3: {
                activity.selectOneCharge(view);
                break;
            }
            default: {
                activity.selectOneCharge(view);
                break;
            }
        }
    }
}
