/*
 * Owns a ChatSession and an AsrManager for the chat screen; either outcome of the FeatureFlags
 * check creates the same kind of session.
 */
package app.user;

import app.util.AnyThreadLiveData;
import androidx.lifecycle.ViewModel;

import com.iflytek.sparkchain.core.LLM;
import service.AsrManager;
import chat.ChatSession;
import util.FeatureFlags;

public final class LlmChatViewModel extends ViewModel {

    public final AsrManager asrManager;

    public final ChatSession llmSession;

    public AnyThreadLiveData liveResponse;
    public AnyThreadLiveData liveCode;

    public LlmChatViewModel() {
        if (FeatureFlags.isEnabled(app.util.AppGlobals.context)) {
            llmSession = new ChatSession();
        } else {
            llmSession = new ChatSession();
        }
        asrManager = new AsrManager();
    }

    @Override
    public final void onCleared() {
        // Stops the session's LLM when the view model is cleared, if one has been set.
        LLM llm = llmSession.llm;
        if (llm != null) llm.stop();
    }
}
