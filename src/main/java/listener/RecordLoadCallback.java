package listener;

import app.speech.ValueCallback;
import record.RecordInfo;
import viewmodel.RecordSummaryViewModel;

/** The record read for the summary screen (kind 6) into its view model. */
public final class RecordLoadCallback implements ValueCallback {
    public final int kind;
    public final RecordSummaryViewModel viewModel;

    public RecordLoadCallback(int kind, RecordSummaryViewModel viewModel) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object value) {
        viewModel.onRecordLoaded((RecordInfo) value);
    }
}
