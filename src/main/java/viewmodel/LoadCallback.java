/*
 * Forwards a loaded recording list, unchanged, into the list view model from any thread.
 */
package viewmodel;

import app.speech.ValueCallback;

/** The loaded recordings into RecordListViewModel.records (kind 0). */
public final class LoadCallback implements ValueCallback {
    public final RecordListViewModel viewModel;
    public final int kind;

    public LoadCallback(RecordListViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object value) {
        // When records has not been created yet, the value is dropped.
        if (viewModel.records != null) viewModel.records.setOrPostValue(value);
    }
}
