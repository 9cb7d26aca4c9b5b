/*
 * Gathers SparkChain dictation results for one AsrManager. Each result's best-match text is
 * appended to a shared buffer, and the whole text so far is passed to the manager's resultCallback
 * together with the result status. Status 2 clears the manager's running flag. An error clears
 * both the manager's and the recorder's flags and logs the code without telling the callback.
 */
package app.asr;

import android.util.Log;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.ASRCallbacks;
import com.selviro.ai.data.ASRData;

import service.AsrManager;

/**
 * Turns dictation results into ASRData carrying the text heard so far; state 2 is the last one.
 */
public final class AsrCallbacks implements ASRCallbacks {
    public final AsrManager manager;
    public final StringBuilder text = new StringBuilder();

    public AsrCallbacks(AsrManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(ASR.ASRResult result, Object tag) {
        String part = result.getBestMatchText();
        if (part != null) text.append(part);
        int status = result.getStatus();
        if (status == 2) manager.running = false;
        if (manager.resultCallback != null) manager.resultCallback.onResult(new ASRData(text.toString(), status));
    }

    @Override
    public final void onError(ASR.ASRError error, Object tag) {
        Log.e("ASRModelImplIf", "asr error " + error.getCode() + " " + error.getErrMsg());
        manager.running = false;
        manager.recorder.recording = false;
    }
}
