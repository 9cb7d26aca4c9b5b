/*
 * Receives the real-time recognizer's results for one session and writes them into the
 * conversation list. The role and both languages are copied from the activity when the callbacks
 * are built, so a later speaker change does not relabel this session's rows. Status 2 marks final
 * text, and status 3 ends the session: asrActive is cleared and the last translated row may be
 * spoken.
 */
package app.ui.callback;

import android.util.Log;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.ui.ConvTranslationActivity;

import app.speech.SettingsHolder;

/**
 * Conversation translation recognizer results for the speaker who was talking when it started:
 * final sentences and final translations go to the list; at the end the translation is spoken
 * when automatic broadcast is on.
 */
public final class ConvRtAsrCallbacks implements RTASRCallbacks {
    public final ConvTranslationActivity activity;
    public final Role role;
    public final String srcLang;
    public final String dstLang;
    /**
     * Holds the sid of the most recent final translation, which picks the row to read aloud at the
     * end.
     */
    public String lastSid;

    public ConvRtAsrCallbacks(ConvTranslationActivity activity) {
        this.activity = activity;
        this.role = activity.currentRole;
        this.srcLang = activity.asrLang;
        this.dstLang = activity.asrTargetLang;
    }

    @Override
    public final void onResult(RTASR.RtAsrResult r, Object tag) {
        String sid = r.getSid();
        int status = r.getStatus();
        RTASR.TransResult trans = r.getTransResult();
        // The source text is written with an empty translation, and the translation is written
        // with empty source text, both under the same sid.
        if (status == 2) activity.viewModel.updateItem(sid, r.getData(), srcLang, "", dstLang, role, status);
        if (trans != null && trans.getStatus() == 2) {
            activity.viewModel.updateItem(sid, "", srcLang, trans.getDst(), dstLang, role, trans.getStatus());
            lastSid = sid;
        }
        if (status == 3) {
            activity.asrActive = false;
            ChatListItem item = lastSid == null ? null : activity.viewModel.itemsById.get(lastSid);
            // Speaking needs a final translation in this session, automatic broadcast turned on,
            // and the adapter's listener being a ConvTranslationCallbacks.
            if (item != null && SettingsHolder.settings.autoBroadcast && activity.adapter.itemListener instanceof ConvTranslationCallbacks) {
                ((ConvTranslationCallbacks) activity.adapter.itemListener).playTrans(item);
            }
        }
    }

    @Override
    public final void onError(RTASR.RtAsrError error, Object tag) {
        Log.w(activity.tag, "rtasr error " + error.getCode());
        // Clearing the flag lets the next kind 5 step of ConvTranslationTask build a fresh
        // recognizer.
        activity.asrActive = false;
    }
}
