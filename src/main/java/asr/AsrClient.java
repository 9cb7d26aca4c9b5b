/*
 * Runs continuous dictation. start maps the language and opens an ASR session, and microphone
 * audio reaches it through onAudioData. Each result grows one text buffer, which is pushed to
 * resultListener. A status-2 result, or an error while running, makes begin open a new session
 * with an empty buffer, so dictation goes on utterance by utterance until stop. start, stop and
 * the restarts lock the instance; asr and running are volatile because audio arrives outside that
 * lock.
 */
package asr;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.ASRCallbacks;
import com.iflytek.sparkchain.core.asr.AudioAttributes;
import com.selviro.ai.data.ASRData;

import app.misc.AudioListener;
import app.speech.ValueCallback;

/**
 * Free talk dictation (type 0, SparkChain ASR): fed by the microphone, one utterance after
 * another while running. resultListener gets ASRData (state 2 = sentence done), stateListener 1
 * when listening starts and 0 when it ends.
 */
public final class AsrClient implements ASRCallbacks, AudioListener {
    public int type;
    public ValueCallback resultListener;
    public ValueCallback stateListener;
    public volatile ASR asr;
    public volatile boolean running;
    public String lang;
    private final StringBuilder text = new StringBuilder();

    public final synchronized void start(String lang) {
        if (running) return;
        // cn becomes zh_cn and en becomes en_us; any other code passes through unchanged.
        this.lang = "cn".equals(lang) ? "zh_cn" : "en".equals(lang) ? "en_us" : lang;
        running = true;
        // State 1 is sent only when the first session starts; on failure begin has already sent 0.
        if (begin()) state(1);
    }

    private boolean begin() {
        // The buffer holds one utterance, so each new session empties it.
        text.setLength(0);
        ASR a = new ASR(lang, "iat", "mandarin");
        a.registerCallbacks(this);
        asr = a;
        // A failed start ends the whole run instead of retrying.
        if (a.start(new AudioAttributes(), "FreeTalk") != 0) {
            running = false;
            state(0);
            return false;
        }
        return true;
    }

    public final synchronized void stop() {
        if (!running) return;
        running = false;
        if (asr != null) asr.stop();
        state(0);
    }

    private void state(int s) {
        if (stateListener != null) stateListener.onResult(s);
    }

    @Override
    public final void onResult(ASR.ASRResult result, Object tag) {
        // Texts are appended, so the listener gets the utterance so far. For example "he" then
        // "llo" sends "he" and then "hello".
        if (result.getBestMatchText() != null) text.append(result.getBestMatchText());
        if (resultListener != null) resultListener.onResult(new ASRData(text.toString(), result.getStatus()));
        if (result.getStatus() == 2) {
            synchronized (this) {
                if (running) begin();
            }
        }
    }

    @Override
    public final void onError(ASR.ASRError error, Object tag) {
        synchronized (this) {
            // Errors never reach the listeners; while running they only restart the session.
            if (running) begin();
        }
    }

    @Override
    public final void onAudioData(byte[] data) {
        ASR a = asr;
        // Audio is dropped when stopped, before the first session exists, or when the buffer is
        // empty.
        if (running && a != null && data.length > 0) a.write(data);
    }

    @Override
    public final void onVolumeLevel(double volume) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
