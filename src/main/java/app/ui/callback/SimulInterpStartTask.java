/*
 * Starts simultaneous interpretation in one of two steps chosen by kind. Kind 1 builds the
 * real-time recognizer on first use, keeps it in the activity's asrClient and starts the recorder.
 * Any other kind switches the screen into its recording look and sets the recording flag.
 */
package app.ui.callback;

import android.util.Log;
import android.view.View;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.ui.SimulInterpActivity;

/**
 * Simultaneous interpretation start: 1 makes and starts the recognizer and the microphone (ASR
 * thread), 2 shows the recording controls (UI thread).
 */
public final class SimulInterpStartTask implements Runnable {
    public final SimulInterpActivity activity;
    public final int kind;

    public SimulInterpStartTask(SimulInterpActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SimulInterpActivity a = activity;
        if (kind == 1) {
            // The client is built only once. After a failed start asrClient stays null, so the
            // next kind-1 run builds and starts a new one.
            if (a.asrClient == null) {
                RTASR asr = new RTASR("YOUR_RTASR_API_KEY");
                asr.registerCallbacks(new RtAsrResultCallback(a));
                asr.transType("normal");
                asr.transStrategy(2);
                asr.lang(a.asrSrcLang);
                asr.targetLang(a.asrDstLang);
                int ret = asr.start(a.tag);
                Log.i("SparkChain", "mRTASR.start ret:" + ret);
                // A non-zero start code aborts the run: recording is cleared, the timer is
                // cancelled and the recorder is never started.
                if (ret != 0) {
                    a.recording = false;
                    a.cancelTimer();
                    return;
                }
                a.asrClient = asr;
            }
            a.recorder.startRecording();
            return;
        }
        // Every kind other than 1 ends up here. While recording, the language controls and the
        // swap button are dimmed and disabled.
        a.recording = true;
        a.binding.ivRecordStart.setVisibility(View.INVISIBLE);
        a.binding.lavRecordEnd.setVisibility(View.VISIBLE);
        a.binding.lavRecordEnd.playAnimation();
        a.binding.llLanguageSelect.setAlpha(0.5f);
        a.binding.llLanguageIn.setEnabled(false);
        a.binding.llLanguageOut.setEnabled(false);
        a.binding.ivChange.setEnabled(false);
    }
}
