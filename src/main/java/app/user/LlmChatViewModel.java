package app.user;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.iflytek.sparkchain.core.LLM;
import service.AsrManager;
import service.LlmSession;
import util.FeatureFlags;

/**
 * Holds a chat session and an AsrManager.
 */
public final class LlmChatViewModel extends ViewModel {

    public final AsrManager repository;

    public final LlmSession llmSession;

    public MutableLiveData liveResponse;
    public MutableLiveData liveStatus;

    public LlmChatViewModel() {
        if (FeatureFlags.isEnabled(com.bumptech.glide.c_2.d)) {
            llmSession = new LlmSession();
        } else {
            llmSession = new LlmSession();
        }
        repository = new AsrManager();
    }

    /**
     * Stops the session's LLM, if one exists, when the ViewModel is cleared.
     */
    @Override
    public final void onCleared() {
        LLM llm = llmSession.llm;
        if (llm != null) llm.stop();
    }
}
