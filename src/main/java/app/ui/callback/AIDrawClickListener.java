/*
 * Handles the AI drawing title buttons: kind 0 closes the activity, and any other kind opens the
 * activity's shared message dialog with this listener as its confirm callback. Confirming empties
 * the view model's items and the saved cache; cancelling does nothing.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.aitrans.R;

import java.util.ArrayList;

import app.dialog2.ConfirmCallback;
import app.dialog2.MessageDialogFragment;
import app.misc.Prefs;

/**
 * AI drawing title buttons: 0 back, 1 clear the pictures after a confirmation.
 */
public final class AIDrawClickListener implements View.OnClickListener, ConfirmCallback {
    public final AIDrawActivity activity;
    public final int kind;

    public AIDrawClickListener(AIDrawActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AIDrawActivity a = activity;
        if (kind == 0) {
            a.finish();
            return;
        }
        MessageDialogFragment dialog = a.messageDialog;
        // The same dialog instance is reused, so a tap while it is already added is ignored rather
        // than adding it twice.
        if (dialog.isAdded()) return;
        dialog.showCancel = true;
        dialog.title = a.getString(R.string.tip);
        dialog.message = a.getString(R.string.delete_confirm_tip);
        dialog.listener = this;
        dialog.show(a.getSupportFragmentManager(), a.tag);
    }

    @Override
    public final void onConfirm() {
        // The map, the live list and the stored "ai_draw_cache" string are all emptied, so the
        // stored copy holds none of the cleared pictures.
        activity.viewModel.drawItemsById.clear();
        activity.viewModel.getLiveItems().setOrPostValue(new ArrayList<>());
        Prefs.getInstance().putString("ai_draw_cache", "");
    }

    @Override
    public final void onCancel() {
    }
}
