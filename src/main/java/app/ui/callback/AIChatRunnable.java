package app.ui.callback;

import com.selviro.ai.ui.AIChatActivity;

import databinding.AIChatBinding;

public final class AIChatRunnable implements Runnable {

    // 0: post the scroll to the UI thread, other: scroll to the last message
    public final int kind;
    public final AIChatActivity activity;

    public AIChatRunnable(AIChatActivity chatActivity, int kind) {
        this.kind = kind;
        this.activity = chatActivity;
    }

    @Override
    public final void run() {
        AIChatActivity chatActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Kind 0 only re-posts itself as kind 1 through runOnUiThread, so it can be
                // started from any thread.
                chatActivity.runOnUiThread(new AIChatRunnable(chatActivity, 1));
                return;
            default:
                AIChatBinding chatBinding = chatActivity.binding;
                if (chatBinding != null) {
                    // Scrolls to the last item; with a null binding nothing happens.
                    chatBinding.rvConv.scrollToPosition(chatActivity.adapter.getItemCount() - 1);
                    return;
                }
                return;
        }
    }
}
