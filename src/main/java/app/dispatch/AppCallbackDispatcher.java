/*
 * Routes many unrelated app callbacks through one class: kind selects the role and target holds
 * the object that each callback casts to its own type. Most methods cast target without checking
 * kind, so pairing a method with the wrong kind throws ClassCastException. The re-auth run passes
 * this object back as the AuthCallback, so its result lands in onSuccess or onError. The WeChat
 * token response chains a second request, and its result goes to a TaggedAdapter of kind 15 that
 * holds the same session.
 */
package app.dispatch;

import androidx.appcompat.widget.b0_2;

import app.util.AppGlobals;
import app.util.AppUtils;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.decode.TaggedAdapter;
import app.dialog2.ConfirmCallback;
import app.misc.AudioListener;
import app.speech.AuthCallback;
import app.speech.WechatSession;
import app.ui.callback.AIHomeNavigator;
import app.ui.callback.ActionCallback;
import app.ui.callback.ActivityAction;
import app.ui.callback.AppCallback;
import net.api.OriginalSoundApiProvider;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import service.AsrManager;
import util.Logger;

/**
 * Callbacks of the app; kind picks the role and target is its object:
 * 20 re-auth with the key and secret (Runnable, AuthCallback), 21 WeChat access token (okhttp
 * Callback, target the WechatSession), 22 microphone audio to the AsrManager's ASR, 23 confirm
 * clearing the AI chat, 24 audio permission for the home assistant tip (target ActivityAction),
 * 25 to 29 open machine, conversation and voice translation, simultaneous interpretation and AI
 * chat once the device is authorized (target AIHomeNavigator).
 */
public final class AppCallbackDispatcher implements Runnable, AuthCallback, Callback, AudioListener, ConfirmCallback, ActionCallback, AppCallback {
    public final int kind;
    public final Object target;

    public AppCallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Re-auth runs only when the stored key and secret are both non-empty; otherwise this run
        // does nothing.
        b0_2 auth = AppGlobals.e;
        if (!AppUtils.isEmpty(auth.authKey) && !AppUtils.isEmpty(auth.authSecret)) {
            auth.i(auth.authKey, auth.authSecret, auth.authExtra, this);
        }
    }

    @Override
    public void onSuccess() {
        Logger.info("FeatureAi", "device auth success");
    }

    @Override
    public void onError(int code) {
        Logger.warn("FeatureAi", "device auth failed " + code);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((WechatSession) target).onError(String.valueOf(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        WechatSession session = (WechatSession) target;
        ResponseBody body = response.body();
        // A missing body becomes the empty string, which JSONObject rejects, so that case ends in
        // session.onError with empty text.
        String text = body == null ? "" : body.string();
        // The response is closed once its text is read; nothing below touches it again.
        response.close();
        try {
            JSONObject json = new JSONObject(text);
            // Both access_token and openid must be present. If either is missing, getString throws
            // JSONException and the raw response text goes to the error path.
            String url = OriginalSoundApiProvider.weChatBaseUrl + "sns/userinfo?access_token=" + json.getString("access_token")
                    + "&openid=" + json.getString("openid");
            // The user-info request runs asynchronously, and its result reaches the same session
            // through a TaggedAdapter of kind 15.
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new TaggedAdapter(15, session));
        } catch (JSONException ex) {
            Logger.info("ThirdLoginManager", "WECHAT LOGIN ERROR " + ex.getMessage());
            session.onError(text);
        }
    }

    @Override
    public void onAudioData(byte[] audioData) {
        AsrManager manager = (AsrManager) target;
        // Chunks are dropped unless the recogniser exists and the manager is running, so audio
        // arriving after kind 6 clears running is discarded.
        if (manager.asr != null && manager.running) {
            manager.asr.write(audioData);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onVolumeLevel(double volume) {
    }

    @Override
    public void onConfirm() {
        ((AIChatActivity) target).viewModel.llmSession.clear();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onAction() {
        AIHomeActivity.runAfterSdkInit((AIHomeActivity) ((ActivityAction) target).activity, this);
    }

    @Override
    public void openAiDraw() {
        // Kind 24 switches to the activity's UI thread and hands off to a TaggedAdapter of kind 24
        // that wraps this dispatcher; every other kind navigates directly.
        if (kind == 24) {
            ((ActivityAction) target).activity.runOnUiThread(new TaggedAdapter(24, this)::openAiDraw);
            return;
        }
        AIHomeActivity activity = ((AIHomeNavigator) target).activity;
        Class<?>[] screens = {MachineTranslationActivity.class, ConvTranslationActivity.class,
                VoiceTranslationActivity.class, SimulInterpActivity.class, AIChatActivity.class};
        // Kinds 25 to 29 index the array from 0. For example, kind 27 opens screens[2],
        // VoiceTranslationActivity; a kind outside 25 to 29 throws ArrayIndexOutOfBoundsException.
        AppUtils.startActivity(activity, screens[kind - 25]);
    }

    @Override
    public void onOtherAction() {
    }
}
