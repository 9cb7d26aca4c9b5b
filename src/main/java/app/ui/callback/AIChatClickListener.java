package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.AIChatActivity;
import com.selviro.aitrans.R;

import app.dialog2.MessageDialogFragment;

public final class AIChatClickListener implements View.OnClickListener {

    // 0: back, other: delete confirmation
    public final int kind;
    public final AIChatActivity activity;

    public AIChatClickListener(AIChatActivity chatActivity, int kind) {
        this.kind = kind;
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        AIChatActivity chatActivity = this.activity;
        switch (this.kind) {
            case 0:
                chatActivity.finish();
                return;
            default:
                MessageDialogFragment messageDialogFragment = chatActivity.messageDialog;
                // When deleteDialog.isAdded() is true, nothing is changed and show is not called.
                if (messageDialogFragment.isAdded()) {
                    return;
                }
                // The same dialog instance is reused, so its title, message and listener are set
                // again before each show call.
                messageDialogFragment.title = chatActivity.getString(R.string.tip);
                messageDialogFragment.message = chatActivity.getString(R.string.delete_confirm_tip);
                messageDialogFragment.listener = new app.dispatch.AppCallbackDispatcher(23, chatActivity);
                messageDialogFragment.show(chatActivity.getSupportFragmentManager(), chatActivity.tag);
                return;
        }
    }
}
