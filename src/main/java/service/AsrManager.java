/*
 * Starts and stops one dictation session by queueing tasks on a single worker thread, guarded by
 * the running flag. The recorder and resultCallback are held for those tasks.
 */
package service;

import com.iflytek.sparkchain.core.asr.ASR;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.misc.AudioRecorder;
import app.speech.ValueCallback;
import app.task.TaskRunnable;

/**
 * SparkChain dictation: the microphone feeds one ASR session; results go to resultCallback as
 * ASRData.
 */
public final class AsrManager {
    public ASR asr;
    public volatile boolean running;
    public final AudioRecorder recorder = new AudioRecorder();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ValueCallback resultCallback;

    /**
     * The check and set happen under the lock, so a second start while running returns without
     * queueing anything.
     */
    public final synchronized void start(String lang) {
        if (running) return;
        running = true;
        executor.execute(new TaskRunnable(this, 7, lang));
    }

    public final void stop() {
        // This runs on the same single-thread executor, so it runs after any start task that is
        // already queued.
        executor.execute(new app.dispatch.RunnableDispatcher(6, this));
    }
}
