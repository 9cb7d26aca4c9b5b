package record;

import com.selviro.ai.ui.RecordActivity;

import app.dialog2.ConfirmCallback;

/** Confirm of the record_tip asked on leaving the recording screen (kind 13): the recording is dropped and the screen closes. */
public final class RecordExitConfirmListener implements ConfirmCallback {
    public final int kind;
    public final Object target;

    public RecordExitConfirmListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        RecordActivity activity = (RecordActivity) target;
        if (activity.viewModel != null) activity.viewModel.repository.discard();
        activity.finish();
    }
}
