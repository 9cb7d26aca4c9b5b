/*
 * Turns a chat-completions reply into a summary. Success hands the trimmed first choice's content
 * to the view model and then reports state 1. An HTTP error, a missing body, an empty choice list,
 * null content or whitespace-only content logs the HTTP code and reports state 2, and so does a
 * network failure.
 */
package viewmodel;

import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.response.ChatCompletionsResponse;

import listener.SummaryCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.Logger;

/** Answer of the chat-completions summary: choices[0].message.content, else a failure. */
public final class ChatGptSummaryCallback implements Callback<ChatCompletionsResponse> {
    public final RecordSummaryViewModel viewModel;
    public final SummaryCallback callback;

    public ChatGptSummaryCallback(RecordSummaryViewModel viewModel, SummaryCallback callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ChatCompletionsResponse> call, Response<ChatCompletionsResponse> response) {
        ChatCompletionsResponse body = response.body();
        String text = null;
        // Each check guards the next dereference, so a 200 reply with no choices leaves text null
        // and falls through to the failure branch.
        if (response.isSuccessful() && body != null && body.getChoices() != null && !body.getChoices().isEmpty()) {
            ChatGptMessages message = body.getChoices().get(0).getMessage();
            text = message == null ? null : message.getContent();
        }
        if (text == null || text.trim().isEmpty()) {
            Logger.error("ChatCallback", "summary failed: " + response.code());
            callback.onStateChanged(2);
            return;
        }
        // The summary is stored before state 1 is reported, so a listener reacting to success
        // already finds the text shown.
        viewModel.onSummary(text.trim());
        callback.onStateChanged(1);
    }

    @Override
    public void onFailure(Call<ChatCompletionsResponse> call, Throwable t) {
        Logger.error("ChatCallback", "summary failed: " + t);
        callback.onStateChanged(2);
    }
}
