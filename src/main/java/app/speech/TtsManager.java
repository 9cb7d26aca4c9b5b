/*
 * Plays text as speech one utterance at a time, using the SparkChain online TTS engine, an
 * AudioPlayer and the shared audio focus. Requests enter through the two-argument speak or through
 * speakIfIdle, and each hands a TtsTask to a single-thread executor. Queued items wait in pending,
 * and playNext starts one only while playing is false. When an utterance ends, TtsCallback clears
 * playing and calls playNext, which moves the queue forward. Listeners get onStarted when
 * synthesis is launched and onStopped when it ends or fails.
 */
package app.speech;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.text.TextUtils;

import app.audio.AudioPlayer;
import app.camera2.BluetoothAudioManager;
import language.LanguageUtils;
import util.Logger;

import com.iflytek.sparkchain.core.tts.OnlineTTS;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TtsManager {
    /**
     * A copy-on-write set lets notifications iterate while listeners are added or removed.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public final AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Queued speech, immediate speech, stop and release all run on this one thread, in the order
     * they are submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Blocks a second utterance from starting; it is set once synthesis launches and cleared by
     * TtsCallback or by a failed launch.
     */
    public volatile boolean playing = false;
    public final LinkedList pending = new LinkedList();
    /**
     * The spokesman the cached onlineTts was built for; a different spokesman forces a new engine.
     */
    public String spokesman = null;
    public OnlineTTS onlineTts = null;

    public final synchronized void notifyStopped() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((TtsListener) it.next()).onStopped();
        }
    }

    public final synchronized void speak(int speed, String text, String language) {
        OnlineTTS tts;
        // The spokesman is looked up from the language on every call; an empty result skips this
        // text and moves the queue on.
        String spokesman = LanguageUtils.getSpokesman(language);
        // If called while playing, or with empty text, the text is dropped rather than queued, and
        // only the queue is advanced.
        if (!this.playing && !TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(spokesman)) {
                Logger.info("TTSManager", "languageSpokesman is null");
                playNext();
                return;
            }
            BluetoothAudioManager bluetoothAudioManager = AudioFocusHolder.focus;
            ((AudioManager) bluetoothAudioManager.audioManager).requestAudioFocus((AudioFocusRequest) bluetoothAudioManager.focusRequest);
            Logger.info("TTSManager", "playTTS tranStr = " + text + " languageSpokesman = " + spokesman);
            this.audioPlayer.start();
            this.playing = true;
            String currentSpokesman = this.spokesman;
            // reuse the engine only while the spokesman is unchanged
            if (currentSpokesman == null || (tts = this.onlineTts) == null || !currentSpokesman.equals(spokesman)) {
                tts = new OnlineTTS(spokesman);
                this.spokesman = spokesman;
                this.onlineTts = tts;
            }
            Logger.debug("TTSManager", "TTS = " + this.onlineTts);
            int minBufferSize = this.audioPlayer.minBufferSize;
            Logger.info("TTSManager", "AudioPlayer getMinBufferSize " + minBufferSize);
            synchronized (this) {
                Iterator it = this.listeners.iterator();
                while (it.hasNext()) {
                    ((TtsListener) it.next()).onStarted();
                }
            }
            // A fresh TtsCallback is registered for each utterance and carries the player's
            // current minimum buffer size.
            tts.registerCallbacks(new TtsCallback(this, minBufferSize));
            // Output is requested as raw linear 16-bit samples at 16000 Hz, which TtsCallback
            // writes to the player unchanged.
            tts.auf("audio/L16;rate=16000");
            tts.aue("raw");
            tts.pitch(40);
            // speed comes from the caller, which on the executor path is the voiceSpeed captured
            // by TtsTask.
            tts.speed(speed);
            tts.bgs(0);
            int aRun = tts.aRun(text, "TTSManager");
            Logger.info("SparkChain", "tts.arun ret:" + aRun);
            // A non-zero return means synthesis never started, so the state is undone here, the
            // stop is told, and then the queue moves on.
            if (aRun != 0) {
                this.audioPlayer.stop();
                ((AudioManager) bluetoothAudioManager.audioManager).abandonAudioFocusRequest((AudioFocusRequest) bluetoothAudioManager.focusRequest);
                this.playing = false;
                notifyStopped();
                playNext();
                return;
            }
            return;
        }
        Logger.error("TTSManager", "is TTS or text is null");
        playNext();
    }

    public final synchronized void playNext() {
        // Does nothing while playing or when the queue is empty; TtsCallback calls in again when
        // the current utterance ends.
        if (!this.playing && !this.pending.isEmpty()) {
            QueuedSpeech queuedSpeech = (QueuedSpeech) this.pending.poll();
            if (queuedSpeech != null) {
                // If speak drops this item early, it moves on to the next one itself.
                speak(queuedSpeech.speed, queuedSpeech.text, queuedSpeech.language);
            }
        }
    }

    public final synchronized void addListener(TtsListener ttsListener) {
        this.listeners.add(ttsListener);
    }

    public final synchronized void speak(String text, String language) {
        // Queues the text behind any current speech; the TtsTask adds it to pending on the
        // executor thread.
        this.executor.execute(new TtsTask(this, text, language, 1));
    }

    public final synchronized void removeListener(TtsListener ttsListener) {
        if (ttsListener != null) {
            this.listeners.remove(ttsListener);
        }
    }

    public final synchronized void speakIfIdle(String text, String language) {
        // Drops the text at once if speech is already playing; otherwise the task calls speak
        // directly and bypasses the queue, and speak checks playing again when it runs.
        if (this.playing) {
            return;
        }
        this.executor.execute(new TtsTask(this, text, language, 0));
    }

    public final void stop() {
        // The stop is handed to the executor, so it runs after any tasks already submitted.
        this.executor.execute(new app.dispatch.RunnableDispatcher(5, this));
    }

    /**
     * Stops speech and frees the audio track when a speech screen closes; the next speak makes a
     * new one.
     */
    public final void release() {
        stop();
        // Submitted after stop, so the single thread runs the stop task before the player is
        // released.
        this.executor.execute(this.audioPlayer::release);
    }
}
