/*
 * Handles RecordSummaryActivity's title bar. Back finishes the screen. Copy puts the current tab's
 * text on the clipboard. The summary button asks again through summarize, which
 * SummaryControlListener also uses.
 */
package listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.util.AppUtils;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.aitrans.R;

import util.Logger;

/** Summary screen title bar: 0 back, 1 copy the shown tab's text, 2 make the summary (again). */
public final class RecordSummaryClickListener implements View.OnClickListener {
    public final RecordSummaryActivity activity;
    public final int kind;

    public RecordSummaryClickListener(RecordSummaryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RecordSummaryActivity a = activity;
        switch (kind) {
            case 0:
                a.finish();
                return;
            case 1: {
                // Tab 2 copies the summary as shown in its view; any other tab copies the view
                // model's source text, or nothing when there is no view model.
                CharSequence text = a.selectedTab == 2 ? a.binding.tvSummary.getText()
                        : a.viewModel == null ? null : a.viewModel.sourceText;
                // Empty or missing text copies nothing and shows no toast.
                if (AppUtils.isEmpty(text)) return;
                ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", text));
                Logger.showToast(a, a.getString(R.string.text_copy_tip));
                return;
            }
            default:
                // A summaryState of 0 means a request is running, so the click is ignored; done,
                // failed or any other state asks again.
                if (a.viewModel != null && a.viewModel.summaryState != 0) summarize(a);
        }
    }

    /** Asks for the summary, or says there is no text to summarize. */
    static void summarize(RecordSummaryActivity a) {
        if (AppUtils.isEmpty(a.viewModel.sourceText)) {
            Logger.showToast(a, a.getString(R.string.record_no_text));
            return;
        }
        RecordSummaryActivity.requestSummary(a);
    }
}
