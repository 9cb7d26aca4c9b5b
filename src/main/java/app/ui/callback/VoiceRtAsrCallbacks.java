/*
 * Receives real-time speech recognition and translation results from the SparkChain RTASR SDK for
 * VoiceTranslationActivity and writes them into the activity's view model. Each result is logged.
 * Its recognised text and its translation are each stored on the item keyed by the result's sid
 * whenever their own status is 2. At status 3 recording is marked over and, if autoBroadcast is on
 * in the shared settings, the last item's translation is spoken through the shared TtsManager,
 * with a TranslationItemCallback tracking playback. Errors only log and clear recording.
 */
package app.ui.callback;

import android.text.TextUtils;

import util.Logger;
import app.speech.SettingsHolder;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import app.user.ChatTranslationViewModel;
import app.util.AppUtils;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.ui.VoiceTranslationActivity;

public final class VoiceRtAsrCallbacks implements RTASRCallbacks {
    public final VoiceTranslationActivity activity;

    public VoiceRtAsrCallbacks(VoiceTranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RTASR.RtAsrResult t, Object usrTag) {
        String sessionId = t.getSid();
        Logger.debug("SparkChain", "-----------------------------------");
        Logger.debug("SparkChain", "data:" + t.getData());
        Logger.debug("SparkChain", "RawResult:" + t.getRawResult());
        Logger.debug("SparkChain", "data status:" + t.getStatus());
        Logger.debug("SparkChain", "src:" + t.getTransResult().getSrc());
        Logger.debug("SparkChain", "dst:" + t.getTransResult().getDst());
        Logger.debug("SparkChain", "transstatus:" + t.getTransResult().getStatus());
        Logger.debug("SparkChain", "sid:" + sessionId);
        Logger.debug("SparkChain", "tag:" + usrTag);
        Logger.debug("SparkChain", "-----------------------------------");
        int status = t.getStatus();
        int transStatus = t.getTransResult().getStatus();
        // Status 2 passes the recognised text for this sid with the translation argument empty;
        // the translation branch below does the reverse, so each call carries one half of the
        // item.
        if (status == 2) {
            activity.viewModel.updateItem(
                    sessionId,
                    t.getData(),
                    activity.asrSourceLang,
                    "",
                    activity.asrTargetLang,
                    activity.role
            );
        }

        // Keeps the last sid that AppUtils.isEmpty does not flag, because the end step below looks
        // up the item by activity.sessionId, not by this result's sid.
        if (!AppUtils.isEmpty(sessionId)) {
            activity.sessionId = sessionId;
        }

        // The translation status is checked separately from the text status, so a single result
        // can update both the text and the translation.
        if (transStatus == 2) {
            activity.viewModel.updateItem(
                    sessionId,
                    "",
                    activity.asrSourceLang,
                    t.getTransResult().getDst(),
                    activity.asrTargetLang,
                    activity.role
            );
        }
        if (status == 3) {
            // recording is cleared both here and in onError, so either way of ending leaves the
            // flag false.
            activity.recording = false;

            Logger.debug(activity.tag, "isEnd");

            // 识别结束

            if (SettingsHolder.settings.autoBroadcast) {
                ChatTranslationViewModel viewModel = activity.viewModel;
                String lastSessionId = activity.sessionId;
                ChatListItem item;
                // An empty stored sid, or a sid missing from itemsById, gives no item, and then
                // nothing is spoken.
                if (TextUtils.isEmpty(lastSessionId)) {
                    item = null;
                } else {
                    item = (ChatListItem) viewModel.itemsById.get(lastSessionId);
                }

                if (item != null) {
                    TtsManager manager = TtsManagerHolder.manager;
                    // The listener is added before speakIfIdle is called with the translation and
                    // target language, and it removes itself in onStopped.
                    manager.addListener(new TranslationItemCallback(this, item));
                    manager.speakIfIdle(item.getTrans(), activity.asrTargetLang);
                }
            }
        }
    }

    @Override
    public void onError(RTASR.RtAsrError rtAsrError, Object usrTag) {
        Logger.debug("SparkChain", "errorcode:" + rtAsrError.getCode());
        Logger.debug("SparkChain", "errortag:" + (String) usrTag);
        activity.recording = false;
    }

}
