/*
 * Drives the AI drawing screen's elapsed-time label. Each run shows mm:ss since startTime and
 * posts itself again a second later. When the recognizer stops, it resets the input state and
 * stops posting.
 */
package callback;

import app.util.AppUtils;
import com.selviro.ai.ui.AIDrawActivity;

/**
 * Kind 0: the AI drawing listening timer, like the chat screen's.
 */
public final class DrawRunnable implements Runnable {
    public final int kind;
    public final AIDrawActivity activity;

    public DrawRunnable(int kind, AIDrawActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AIDrawActivity a = activity;
        // With the binding gone the loop simply ends, without resetting anything.
        if (a.binding == null) return;
        if (!a.viewModel.asrManager.running) {
            a.resetInputState();
            return;
        }
        // For example, a startTime 65000 ms ago shows 01:05.
        a.binding.tvTime.setText(AppUtils.formatTime(System.currentTimeMillis() - a.startTime));
        a.handler.postDelayed(this, 1000);
    }
}
