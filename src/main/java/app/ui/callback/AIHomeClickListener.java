package app.ui.callback;

import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.SettingsActivity;
import com.selviro.ai.ui.UserInfoActivity;

import app.misc.ClickThrottleListener;
import app.speech.LoginStateHolder;
import app.util.AppUtils;

/**
 * AI home clicks: 0 back, 1 avatar (user info, or login when signed out), 2 to 6 machine,
 * conversation and voice translation, simultaneous interpretation and AI chat, 7 AI draw, 8 settings.
 * The feature tiles ask for the audio permission first; AIHomeNavigator runs the remaining gates.
 */
public final class AIHomeClickListener extends ClickThrottleListener {
    public final AIHomeActivity activity;
    public final int mode;

    public AIHomeClickListener(AIHomeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void performClick() {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                AppUtils.startActivity(activity, LoginStateHolder.loginState.active ? UserInfoActivity.class : LoginActivity.class);
                return;
            case 7:
                activity.requestAudioPermission(new AIHomeNavigator(activity, 2));
                return;
            case 8:
                AppUtils.startActivity(activity, SettingsActivity.class);
                return;
            default:
                activity.requestAudioPermission(new AIHomeNavigator(activity, mode + 1));
        }
    }
}
