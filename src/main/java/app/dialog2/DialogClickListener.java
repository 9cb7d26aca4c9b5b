package app.dialog2;

import android.view.View;

/**
 * 消息确认弹窗
 */
public final class DialogClickListener implements View.OnClickListener {

    /**
     * 0 means the confirm button. Any other value is handled as cancel.
     */
    public final int action;

    public final MessageDialogFragment dialog;

    public DialogClickListener(MessageDialogFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Confirm button
                this.dialog.dismissSafely(false, false);
                // The listener is read after dismissSafely(false, false) and may be null. In that case the
                // click only calls W.
                ConfirmCallback listener = this.dialog.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
                return;
            }
            default: {
                // Cancel button
                this.dialog.dismissSafely(false, false);
                ConfirmCallback listener2 = this.dialog.listener;
                if (listener2 != null) {
                    listener2.onCancel();
                }
                return;
            }
        }
    }
}
