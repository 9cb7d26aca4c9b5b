/*
 * Handles RecordListActivity row taps and long presses, and serves as the confirm dialog's
 * callback. A tap opens RecordSummaryActivity with the record id as extra "id". A long press
 * stores the row in pending and shows the shared dialog. Confirming queues a RecordTask with code
 * 4 for that id, then toasts on a TRUE result and reloads the list either way.
 */
package listener;

import android.content.Intent;

import com.selviro.ai.ui.RecordListActivity;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.aitrans.R;

import app.dialog2.ConfirmCallback;
import core.RecordTask;
import core.RecordStore;
import core.RecordStoreHolder;
import app.dialog2.MessageDialogFragment;
import record.RecordInfo;
import util.Logger;

/** Record list rows: a tap opens the recording's summary screen, a long press asks to delete it. */
public final class ItemClickListener implements ConfirmCallback {
    public final RecordListActivity activity;
    public RecordInfo pending;

    public ItemClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(RecordInfo info) {
        activity.startActivity(new Intent(activity, RecordSummaryActivity.class).putExtra("id", info.id));
    }

    public void onItemLongClick(RecordInfo info) {
        MessageDialogFragment dialog = activity.confirmDialog;
        // A long press while the dialog is already showing is ignored, so pending keeps the first
        // row.
        if (dialog.isAdded()) return;
        pending = info;
        dialog.title = activity.getString(R.string.tip);
        dialog.message = activity.getString(R.string.record_delete_tip);
        dialog.listener = this;
        dialog.show(activity.getSupportFragmentManager(), activity.tag);
    }

    @Override
    public void onCancel() {
        pending = null;
    }

    @Override
    public void onConfirm() {
        RecordInfo info = pending;
        // pending is cleared before the task is queued, so a second confirm finds null and queues
        // nothing.
        pending = null;
        if (info == null) return;
        RecordListActivity a = activity;
        RecordStore.EXECUTOR.execute(new RecordTask(RecordStoreHolder.INSTANCE, result -> a.runOnUiThread(() -> {
            if (Boolean.TRUE.equals(result)) Logger.showToast(a, a.getString(R.string.delete_success));
            RecordListCallback.reload(a);
        }), 4, info.id, null));
    }
}
