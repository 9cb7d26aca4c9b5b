package app.ui.callback;

import app.util.AppUtils;
import com.selviro.ai.ui.AIChatActivity;

/**
 * App runnable, kind 29: the AI chat listening timer. It shows the time listened each second and
 * puts the input back once dictation has ended without a final result.
 */
public final class ChatListenTimer implements Runnable {
    public final int kind;
    public final Object target;

    public ChatListenTimer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        AIChatActivity a = (AIChatActivity) target;
        if (a.binding == null) return;
        if (!a.viewModel.asrManager.running) {
            a.resetInputState();
            return;
        }
        a.binding.tvTime.setText(AppUtils.formatTime(System.currentTimeMillis() - a.sessionStartTime));
        a.handler.postDelayed(this, 1000);
    }
}
