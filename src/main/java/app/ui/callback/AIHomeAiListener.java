/*
 * Receives results from the AI SDK and reacts only to wake-up results. For each response with a
 * non-null value whose key is func_wake_up or func_pre_wakeup, it logs the text and asks the
 * activity to turn the voice assistant on. All other keys, errors and events are ignored.
 */
package app.ui.callback;

import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.AiResponse;
import com.selviro.ai.ui.AIHomeActivity;

import java.util.List;

import util.Logger;
import app.text.TextConcat;

public final class AIHomeAiListener implements AiListener {
    public final AIHomeActivity activity;

    public AIHomeAiListener(AIHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int handleID, int err, String msg, Object arg3) {

    }

    @Override
    public final void onResult(int handleID, List<AiResponse> list, Object usrContext) {
        Logger.debug(activity.tag, TextConcat.buildMessage("onResult:handleID:", handleID, ",size:").append(list.size()).toString());
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i).getKey();

                byte[] result = list.get(i).getValue();
                if (result != null) {
                    String text = new String(result);
                    if (key.equals("func_wake_up") || key.equals("func_pre_wakeup")) {
                        Logger.debug(activity.tag, "onResult: " + key + ": \n " + text);

                        // Posted through runOnUiThread, so the view change runs on the main thread
                        // whatever thread delivers the result.
                        activity.runOnUiThread(() -> activity.toggleVoiceAssistant(true));
                    }
                }
            }
        }
    }

    @Override
    public final void onEvent(int handleID, int eventType, List<AiResponse> list, Object usrContext) {

    }
}
