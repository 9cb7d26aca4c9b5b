/*
 * Applies the summary view model's LiveData to RecordSummaryActivity, with kind choosing the
 * value. The record fills the title, transcript, duration, seek range and player path, or closes
 * the screen when none was found. Request states close the loading dialog and show the result.
 * Summary text and playback positions go to their views.
 */
package listener;

import android.view.View;

import androidx.lifecycle.Observer;

import app.util.AppUtils;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.aitrans.R;

import java.util.Arrays;

import record.RecordInfo;
import util.Logger;

/** Summary screen observers: 0 the record, 1 the summary request state, 2 the summary, 3 playback ms. */
public final class SummaryObserver implements Observer<Object> {
    public final RecordSummaryActivity activity;
    public final int kind;

    public SummaryObserver(RecordSummaryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        RecordSummaryActivity a = activity;
        switch (kind) {
            case 0: {
                RecordInfo info = (RecordInfo) value;
                if (info == null) {
                    Logger.showToast(a, a.getString(R.string.record_not_found));
                    a.finish();
                    return;
                }
                a.binding.tvTitle.setText(info.name);
                // The transcript gets one row per newline; a null or empty text gives the adapter
                // null rather than an empty list.
                a.adapter.setList(info.text == null || info.text.isEmpty() ? null : Arrays.asList(info.text.split("\n")));
                a.binding.tvDuration.setText(AppUtils.formatTime(info.durationMs));
                a.binding.sbProgress.setMax((int) info.durationMs);
                a.audioPlayer.path = info.path;
                return;
            }
            case 1: {
                int state = (Integer) value;
                // State 0, running, leaves the loading dialog up; state 1 opens the summary tab
                // with a success dialog, and any other state shows a failure dialog.
                if (state == 0) return;
                a.loadingDialog.dismissSafely(true, false);
                if (state == 1) a.selectTab(2);
                RecordSummaryActivity.showResultDialog(a, state == 1,
                        a.getString(state == 1 ? R.string.record_summary_success : R.string.generate_error_content));
                return;
            }
            case 2:
                a.binding.tvSummary.setText((String) value);
                return;
            default: {
                int ms = (Integer) value;
                // While the player's seeking flag is set, playback doesn't move the seek bar
                // thumb, but the time label still updates.
                if (!a.audioPlayer.seeking) a.binding.sbProgress.setProgress(ms);
                a.binding.tvNowDuration.setText(AppUtils.formatTime(ms));
            }
        }
    }
}
