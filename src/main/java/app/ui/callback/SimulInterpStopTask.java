/*
 * Stops simultaneous interpretation, undoing what the start task did. Kind 0 clears the recorder's
 * flag, then stops and drops the recognizer. Any other kind puts back the idle controls.
 */
package app.ui.callback;

import android.util.Log;
import android.view.View;

import com.selviro.ai.ui.SimulInterpActivity;

/**
 * Simultaneous interpretation stop: 0 stops the microphone and the recognizer (ASR thread), 3 puts
 * the controls back to idle (UI thread).
 */
public final class SimulInterpStopTask implements Runnable {
    public final SimulInterpActivity activity;
    public final int kind;

    public SimulInterpStopTask(SimulInterpActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SimulInterpActivity a = activity;
        if (kind == 0) {
            // The null checks let this run even when the recorder or the recognizer was never
            // created.
            if (a.recorder != null) a.recorder.recording = false;
            if (a.asrClient != null) {
                try {
                    a.asrClient.stop();
                } catch (Exception e) {
                    Log.e(a.tag, "stopASR ERROR " + e.getMessage());
                }
                // asrClient is cleared even when stop throws, so the next start builds a new
                // recognizer.
                a.asrClient = null;
            }
            return;
        }
        // With the binding gone there are no views to reset, so the UI step does nothing.
        if (a.binding == null) return;
        a.binding.ivRecordStart.setVisibility(View.VISIBLE);
        a.binding.lavRecordEnd.cancelAnimation();
        a.binding.lavRecordEnd.setVisibility(View.INVISIBLE);
        a.binding.llLanguageSelect.setAlpha(1.0f);
        a.binding.llLanguageIn.setEnabled(true);
        a.binding.llLanguageOut.setEnabled(true);
        a.binding.ivChange.setEnabled(true);
    }
}
