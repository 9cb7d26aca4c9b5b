/*
 * Kind 1 toggles the summary screen's audio player; any other kind selects tab 2 and, when needed,
 * starts a summary request through RecordSummaryClickListener.summarize.
 */
package listener;

import android.view.View;

import com.selviro.ai.ui.RecordSummaryActivity;

/** Summary screen controls: 0 the summary tab (a first visit asks for the summary), 1 play / pause. */
public final class SummaryControlListener implements View.OnClickListener {
    public final RecordSummaryActivity activity;
    public final int kind;

    public SummaryControlListener(RecordSummaryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RecordSummaryActivity a = activity;
        if (kind == 1) {
            a.audioPlayer.toggle();
            return;
        }
        a.selectTab(2);
        // There is no request while one is running (0), after one succeeded (1), or when a summary
        // value is already held.
        if (a.viewModel == null || a.viewModel.summaryState == 0 || a.viewModel.summaryState == 1) return;
        if (a.viewModel.summaryLiveData != null && a.viewModel.summaryLiveData.getValue() != null) return;
        RecordSummaryClickListener.summarize(a);
    }
}
