/*
 * Handles throttled clicks on the payment screen, with ClickThrottleListener calling performClick.
 * Kind 0 hands off to the activity's onThrottledClick. Any other kind opens the view model's jump
 * URL in an app that can view it.
 */
package app.ui.callback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.misc.ClickThrottleListener;
import app.user.AuthPayViewModel;
import app.util.AnyThreadLiveData;
import com.selviro.ai.ui.AuthPayActivity;
import util.Logger;

public final class AuthPayTask extends ClickThrottleListener {
    public final int kind;
    public final AuthPayActivity activity;

    public AuthPayTask(AuthPayActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void performClick() {
        switch (kind) {
            case 0: {
                activity.onThrottledClick();
                break;
            }
            default: {
                final AuthPayViewModel viewModel = activity.viewModel;
                // jumpUrl is created on first use so getValue is never called on a null field. A
                // holder created here has no value yet.
                if (viewModel.jumpUrl == null) {
                    viewModel.jumpUrl = new AnyThreadLiveData();
                }
                final String url = (String) viewModel.jumpUrl.getValue();

                if (app.util.AppUtils.isEmpty(url) || app.util.AppUtils.isEmpty(url)) {
                    break;
                }

                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // If no installed app handles the VIEW intent, startActivity throws
                // ActivityNotFoundException, which is only logged, so the click ends quietly.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Logger.error("AppUtil", "jumpWebBrowser Exception");
                }
                break;
            }
        }
    }
}
