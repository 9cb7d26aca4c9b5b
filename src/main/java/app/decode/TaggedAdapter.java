/*
 * Routes callbacks from an LLM stream, an HTTP call, a LiveData observer and an app action hook
 * through one class. Each method casts the single shared target to the type its callback expects.
 * LLM results and errors are appended to a ChatSession, and its running flag is cleared when the
 * stream ends or fails. The HTTP response parses a JSON profile into a WxUserInfo for a
 * LoginCallback. List changes feed an AIChatActivity adapter and schedule its tick runnable; a
 * target of the wrong type makes a callback fail with ClassCastException.
 */
package app.decode;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import app.ui.callback.ActivityAction;
import app.ui.callback.AppCallback;

import chat.ChatSession;

import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMResult;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.aitrans.R;

import databinding.AiHomeBinding;

import java.io.IOException;
import java.util.List;

import util.Logger;

import app.speech.AudioFocusHolder;
import manager.LoginCallback;
import app.speech.SettingsHolder;

import model.WxUserInfo;

import net.HttpCall;
import net.HttpCallback;
import net.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedAdapter implements HttpCallback, LLMCallbacks, Observer<Object>, AppCallback {
    public int kind;
    /**
     * The type depends on the callback: ChatSession for the LLM methods, LoginCallback for the
     * HTTP methods, AIChatActivity for onChanged, and an AppCallbackDispatcher wrapping an
     * ActivityAction for openAiDraw.
     */
    public final Object target;

    public TaggedAdapter(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLLMError(final LLMError error, final Object userData) {
        Logger.trace("AIChatModelImplIf", "");
        Logger.trace("AIChatModelImplIf", "" + error.getSid());
        Logger.info("AIChatModelImplIf", "errCode:" + error.getErrCode() + "errDesc:" + error.getErrMsg());
        ((ChatSession) this.target).appendMessage(1, (String) userData, app.util.AppGlobals.context.getString(R.string.generate_error_content));
        ((ChatSession) this.target).running = false;
    }

    @Override
    public final void onLLMEvent(final LLMEvent event, final Object userData) {
        Logger.trace("AIChatModelImplIf", "");
        Log.w("AIChatModelImplIf", "" + event.getEventID() + " " + event.getEventMsg());
    }

    @Override
    public final void onLLMResult(final LLMResult llmResult, final Object userData) {
        Logger.trace("AIChatModelImplIf", "" + llmResult.getSid());
        final String content = llmResult.getContent();
        Logger.info("AIChatModelImplIf", "" + content);
        final int status = llmResult.getStatus();
        // Chunks with null content append nothing, but their status is still checked below, so a
        // final empty chunk still ends the run.
        if (content != null) {
            ((ChatSession) this.target).appendMessage(1, (String) userData, content);
        }
        // Status 2 is handled as the last chunk: token totals are logged and running is cleared.
        // Any other status leaves the session running.
        if (status == 2) {
            Logger.info("AIChatModelImplIf", "completionTokens:" + llmResult.getCompletionTokens() + "promptTokens:" + llmResult.getPromptTokens() + "totalTokens:" + llmResult.getTotalTokens());
            ((ChatSession) this.target).running = false;
        }
    }

    @Override
    public final void openAiDraw() {
        AIHomeActivity aiHomeActivity = (AIHomeActivity) ((ActivityAction) ((app.dispatch.AppCallbackDispatcher) this.target).target).activity;
        // When earphones are not required, or one is connected, the tip is hidden and the voice
        // assistant is switched off. Otherwise only a toast is shown. The engine starts in both
        // cases.
        if (!SettingsHolder.settings.forceUseEarphone || AudioFocusHolder.focus.isEarphoneConnected()) {
            ((AiHomeBinding) aiHomeActivity.binding).llVoiceAssistantTip.setVisibility(View.INVISIBLE);
            aiHomeActivity.toggleVoiceAssistant(false);
        } else {
            Logger.showToast(aiHomeActivity, aiHomeActivity.getString(R.string.use_earphone_tip));
        }
        aiHomeActivity.startAiEngine();
    }

    @Override
    public final void onResponse(final HttpCall call, final HttpResponse response) {
        final Object target = this.target;

        // Non-successful responses report an empty error message. So does a body missing any of
        // the three keys, because getString throws JSONException for an absent field.
        if (response.isSuccessful()) {
            final String body = response.body.string();

            try {
                final JSONObject jsonObject = new JSONObject(body);
                final String openId = jsonObject.getString("openid");
                final String nickname = jsonObject.getString("nickname");
                final String headImgUrl = jsonObject.getString("headimgurl");
                ((LoginCallback) target).onSuccess(new WxUserInfo(openId, nickname, headImgUrl, 15));
            } catch (final JSONException ex) {
                Logger.info("ThirdLoginManager", "WECHAT LOGIN ERROR " + ex.getMessage());
                ((LoginCallback) target).onError("");
            }
        } else {
            ((LoginCallback) target).onError("");
        }
    }

    @Override
    public final void onFailure(final HttpCall call, final IOException ex) {
        ((LoginCallback) this.target).onError(ex.getMessage());
    }

    @Override
    public final void onChanged(final Object value) {
        final List list = (List) value;
        final AIChatActivity aiChatActivity = (AIChatActivity) this.target;
        aiChatActivity.adapter.submitList(list);
        // Each emitted list posts the tick runnable 100 ms later, so frequent changes queue
        // several ticks.
        aiChatActivity.handler.postDelayed(aiChatActivity.tickRunnable, 100L);
    }

    @Override
    public final void onOtherAction() {
    }
}
