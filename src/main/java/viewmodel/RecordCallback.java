package viewmodel;

import app.speech.ValueCallback;

/** Repository values into the recording screen's LiveData: kind 0 the state, 1 the elapsed ms. */
public final class RecordCallback implements ValueCallback {
    public final RecordViewModel viewModel;
    public final int kind;

    public RecordCallback(RecordViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object value) {
        (kind == 0 ? viewModel.recordState : viewModel.elapsedTime).setOrPostValue(value);
    }
}
