package listener;

import com.selviro.ai.ui.RecordSummaryActivity;

/** State of a summary request (0 running, 1 done, 2 failed) into the summary screen's status LiveData. */
public final class SummaryCallback {
    public final RecordSummaryActivity activity;
    public final int kind;

    public SummaryCallback(RecordSummaryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void onStateChanged(int state) {
        activity.viewModel.summaryState = state;
        activity.viewModel.getStatusLiveData().setOrPostValue(state);
    }
}
