/*
 * Turns a summary service reply into a summary. Success requires HTTP success, errorCode 0 and
 * non-blank data, and passes the trimmed data to the view model before reporting state 1. Any
 * other reply or a network failure is logged and reported as state 2.
 */
package viewmodel;

import com.selviro.ai.data.response.CommonResponse;

import listener.SummaryCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.Logger;

/** Answer of the iFlytek text summary (kind 0): errorCode 0 with the summary as data, else a failure. */
public final class IflySummaryCallback implements Callback<CommonResponse<String>> {
    public final RecordSummaryViewModel viewModel;
    public final SummaryCallback callback;
    public final int kind;

    public IflySummaryCallback(RecordSummaryViewModel viewModel, SummaryCallback callback, int kind) {
        this.viewModel = viewModel;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<CommonResponse<String>> call, Response<CommonResponse<String>> response) {
        CommonResponse<String> body = response.body();
        if (!response.isSuccessful() || body == null || body.getErrorCode() != 0
                || body.getData() == null || body.getData().trim().isEmpty()) {
            // The log shows the body when there is one, so a service error code is visible;
            // otherwise it shows the HTTP status.
            Logger.error("IflyCallback", "summary failed: " + (body == null ? response.code() : body));
            callback.onStateChanged(2);
            return;
        }
        // The summary is stored first, so a listener reacting to state 1 already finds it shown
        // and saved.
        viewModel.onSummary(body.getData().trim());
        callback.onStateChanged(1);
    }

    @Override
    public void onFailure(Call<CommonResponse<String>> call, Throwable t) {
        Logger.error("IflyCallback", "summary failed: " + t);
        callback.onStateChanged(2);
    }
}
