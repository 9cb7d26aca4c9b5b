/*
 * Launches home-screen features by mode. onAction first calls checkNetworkAndHeadset and goes on
 * only when that returns false. It then hands runAfterSdkInit a dispatcher whose code depends on
 * mode: modes 3 to 7 become AppCallbackDispatcher codes 25 to 29, and any other mode becomes a
 * MultiCallback with code 0. openTranslationActivity maps a list position to one of three
 * translation screens. The remaining callback methods do nothing.
 */
package app.ui.callback;

import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SimulInterpActivity;

import app.dialog2.ConfirmCallback;
import app.util.AppUtils;

public final class AIHomeNavigator implements ConfirmCallback, AppCallback, ActionCallback {
    /**
     * Picks the dispatcher code that onAction passes to runAfterSdkInit.
     */
    public final int mode;

    public final AIHomeActivity activity;

    public AIHomeNavigator(AIHomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onAction() {
        switch (mode) {
            default -> {
                // A true result from checkNetworkAndHeadset ends the action here; the dispatcher
                // is never scheduled.
                if (!AIHomeActivity.checkNetworkAndHeadset(activity)) {
                    AIHomeActivity.runAfterSdkInit(activity, new MultiCallback(0, this));
                }
            }
            // The cases 3 to 7 differ only in the dispatcher code, which is always mode + 22. For
            // example, mode 5 gives code 27.
            case 3 -> {
                if (!AIHomeActivity.checkNetworkAndHeadset(activity)) {
                    AIHomeActivity.runAfterSdkInit(activity, new app.dispatch.AppCallbackDispatcher(25, this));
                }
            }
            case 4 -> {
                if (!AIHomeActivity.checkNetworkAndHeadset(activity)) {
                    AIHomeActivity.runAfterSdkInit(activity, new app.dispatch.AppCallbackDispatcher(26, this));
                }
            }
            case 5 -> {
                if (!AIHomeActivity.checkNetworkAndHeadset(activity)) {
                    AIHomeActivity.runAfterSdkInit(activity, new app.dispatch.AppCallbackDispatcher(27, this));
                }
            }
            case 6 -> {
                if (!AIHomeActivity.checkNetworkAndHeadset(activity)) {
                    AIHomeActivity.runAfterSdkInit(activity, new app.dispatch.AppCallbackDispatcher(28, this));
                }
            }
            case 7 -> {
                if (!AIHomeActivity.checkNetworkAndHeadset(activity)) {
                    AIHomeActivity.runAfterSdkInit(activity, new app.dispatch.AppCallbackDispatcher(29, this));
                }
            }
        }
    }

    @Override
    public final void openAiDraw() {

    }

    @Override
    public final void onOtherAction() {
    }

    /**
     * Positions other than 0, 1 and 2 start nothing.
     */
    public final void openTranslationActivity(int position) {
        if (position == 0) {
            // 会话翻译
            AppUtils.startActivity(activity, ConvTranslationActivity.class);
        } else if (position == 1) {
            // 同声传译
            AppUtils.startActivity(activity, SimulInterpActivity.class);
        } else if (position == 2) {
            // 机器翻译
            AppUtils.startActivity(activity, MachineTranslationActivity.class);
        }
    }
}
