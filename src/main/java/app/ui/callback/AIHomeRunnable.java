package app.ui.callback;

import com.selviro.ai.ui.AIHomeActivity;

/**
 * Posted to the AI home UI thread around the SDK init: 0 shows the loading dialog, 1 closes it and,
 * when the home was started with is_auto_wake_up, opens the voice assistant once.
 */
public final class AIHomeRunnable implements Runnable {
    public final AIHomeActivity activity;
    public final int mode;

    public AIHomeRunnable(AIHomeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.showLoadingDialog();
            return;
        }
        activity.dismissLoadingDialog();
        if (activity.getIntent().getBooleanExtra("is_auto_wake_up", false)) {
            activity.getIntent().removeExtra("is_auto_wake_up");
            activity.toggleVoiceAssistant(true);
        }
    }
}
