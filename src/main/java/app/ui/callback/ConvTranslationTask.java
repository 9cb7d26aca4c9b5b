/*
 * Runs the start, stop and reset steps of a conversation session against the activity's shared
 * fields asr, asrActive, recorder and binding. Kind 5 builds and configures a recognizer only when
 * none is active, then starts recording. Kind 0 stops recording and the recognizer and clears both
 * fields. Any other kind returns one speaker's controls to idle.
 */
package app.ui.callback;

import android.util.Log;
import android.view.View;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.ui.ConvTranslationActivity;

/**
 * Conversation translation steps: 5 starts recognition and recording (handler thread), 0 stops
 * them (handler thread), 4 and 1 put speaker A's or B's controls back to idle (UI thread).
 */
public final class ConvTranslationTask implements Runnable {
    public final ConvTranslationActivity activity;
    public final int kind;

    public ConvTranslationTask(ConvTranslationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ConvTranslationActivity a = activity;
        switch (kind) {
            case 5:
                // A recognizer that is still active is reused, so only recording restarts.
                if (!a.asrActive) {
                    a.asrActive = true;
                    a.asr = new RTASR("YOUR_RTASR_API_KEY");
                    a.asr.registerCallbacks(new ConvRtAsrCallbacks(a));
                    a.asr.transType("normal");
                    // Configuration is complete before start, and lang and targetLang come from
                    // the activity's current direction.
                    a.asr.transStrategy(2);
                    a.asr.lang(a.asrLang);
                    a.asr.targetLang(a.asrTargetLang);
                    int ret = a.asr.start(a.tag);
                    Log.i("SparkChain", "mRTASR.start ret:" + ret);
                    // A nonzero start code undoes the flag and the reference so the next attempt
                    // starts over, and recording is not begun.
                    if (ret != 0) {
                        a.asrActive = false;
                        a.asr = null;
                        return;
                    }
                }
                app.util.AppUtils.requestAudioFocus(app.util.AppGlobals.context);
                a.recorder.startRecording();
                return;
            case 0:
                // Recording is flagged off before the recognizer is stopped and released; once asr
                // is null, onAudioData drops chunks.
                a.recorder.recording = false;
                if (a.asr != null) {
                    try {
                        // An exception from stop is only logged, so the fields below are still
                        // reset.
                        a.asr.stop();
                    } catch (Exception e) {
                        Log.e(a.tag, "stopASR ERROR " + e.getMessage());
                    }
                    a.asr = null;
                }
                a.asrActive = false;
                return;
            // Every kind other than 5 and 0 lands here; kind 4 is speaker A and the rest are
            // speaker B.
            default:
                if (a.binding == null) return;
                boolean roleA = kind == 4;
                (roleA ? a.binding.lavTalkA : a.binding.lavTalkB).cancelAnimation();
                (roleA ? a.binding.lavTalkA : a.binding.lavTalkB).setVisibility(View.INVISIBLE);
                (roleA ? a.binding.ivTalkA : a.binding.ivTalkB).setVisibility(View.VISIBLE);
                a.binding.ivVoiceLevel.setVisibility(View.INVISIBLE);
                // Re-enables the controls that were disabled when the speaker started.
                a.setControlsEnabled(true);
        }
    }
}
