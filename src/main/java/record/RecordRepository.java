/*
 * start() opens a fresh WAV file behind a 44-byte blank header plus an RTASR session, then capture
 * feeds each microphone buffer through onAudioData into both. pause() and resume() only stop and
 * restart capture. save() moves to SAVING and stops the recognizer. finishSave() runs on
 * RecordStore.EXECUTOR when the recognizer ends, reports an error, or 3 s pass; it rewrites the
 * header and inserts a RecordInfo. File, byte count and transcript are guarded by this object's
 * lock, while state is volatile and also read without it. discard() aborts from RECORDING, PAUSED
 * or SAVING.
 */
package record;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.service.AudioRecordService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.misc.AudioListener;
import app.misc.AudioRecorder;
import app.speech.ValueCallback;
import core.RecordStore;
import core.RecordStoreHolder;
import util.Logger;

/**
 * One recording: the microphone (16 kHz mono PCM16, run by AudioRecordService in the foreground) goes
 * into a WAV file under files/records and to the real-time transcription; save() stores it in the
 * record store. Callbacks: state (IDLE..FAILED), elapsed ms, voice level (dB), transcript lines.
 */
public final class RecordRepository implements AudioListener, RTASRCallbacks {
    /**
     * Flow is IDLE → RECORDING ⇄ PAUSED → SAVING → SAVED or FAILED; SAVING has the highest number
     * though it comes before SAVED.
     */
    public static final int IDLE = 0, RECORDING = 1, PAUSED = 2, SAVED = 3, FAILED = 4, SAVING = 5;
    private static final String TAG = "RecordRepository";
    /** The repository whose recorder AudioRecordService runs. */
    public static volatile RecordRepository active;

    public final int type = 0;
    public final Context context;
    public final AudioRecorder recorder = new AudioRecorder();
    public ValueCallback stateCallback;
    public ValueCallback elapsedTimeCallback;
    public ValueCallback voiceLevelCallback;
    public ValueCallback textCallback;
    public volatile int state = IDLE;
    public String lang;
    public File file;
    /**
     * Row id from the store after a save; greater than 0 means the insert succeeded, -1 means
     * nothing saved yet.
     */
    public long savedId = -1L;
    private RandomAccessFile out;
    /**
     * PCM bytes written after the header; it drives both the elapsed time and the saved duration.
     */
    private long dataBytes;
    /**
     * Last whole second reported, so the elapsed callback fires about once a second rather than
     * per buffer.
     */
    private long lastSecond = -1L;
    private volatile RTASR rtasr;
    /**
     * Finished sentences; partial holds the sentence still being recognized and is replaced on
     * each interim result.
     */
    private final ArrayList<String> sentences = new ArrayList<>();
    private String partial = "";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = this::finishSave;
    /**
     * The timeout fires on the main handler but hands the work to the same executor as the other
     * finish paths.
     */
    private final Runnable timeoutTask = () -> RecordStore.EXECUTOR.execute(finishTask);

    public RecordRepository(Context context) {
        // Keeps the application context when there is one, since this object outlives screens and
        // starts services.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setElapsedTimeCallback(ValueCallback callback) {
        elapsedTimeCallback = callback;
    }

    public void setVoiceLevelCallback(ValueCallback callback) {
        voiceLevelCallback = callback;
    }

    /** Starts a new recording in the language code given (a paused one resumes). */
    public void start(String language) {
        // A paused recording resumes instead of being replaced; RECORDING and SAVING ignore the
        // call. IDLE, SAVED or FAILED begin a new file.
        if (state == PAUSED) {
            resume();
            return;
        }
        if (state == RECORDING || state == SAVING) return;
        RecordStore store = RecordStoreHolder.INSTANCE;
        store.init(context);
        synchronized (this) {
            sentences.clear();
            partial = "";
            dataBytes = 0;
            lastSecond = -1L;
            savedId = -1L;
            lang = language;
            // Named rec_<current millis>.wav in the store's record directory.
            file = new File(store.getRecordDir(), "rec_" + System.currentTimeMillis() + ".wav");
            try {
                out = new RandomAccessFile(file, "rw");
                out.setLength(0);
                // Reserves 44 zero bytes for the WAV header; writeHeader() fills them once the
                // data length is known.
                out.write(new byte[44]);
            } catch (IOException e) {
                Logger.error(TAG, "open " + file + ": " + e);
                out = null;
                // Fails before any capture or recognizer starts, so nothing needs stopping.
                setState(FAILED);
                return;
            }
        }
        RTASR asr = new RTASR("YOUR_RTASR_API_KEY");
        asr.registerCallbacks(this);
        asr.lang(language == null ? "cn" : language);
        // Passing this as the tag lets onResult and onError ignore results from other sessions.
        int code = asr.start(this);
        Logger.info(TAG, "rtasr start " + code);
        // A nonzero code leaves rtasr null: audio is still recorded, but there is no transcript,
        // and save() finishes at once.
        rtasr = code == 0 ? asr : null;
        // Sends an empty list and 0 ms so the screen clears the previous recording's text and
        // time.
        postText();
        if (elapsedTimeCallback != null) elapsedTimeCallback.onResult(0L);
        // State must be RECORDING before capture starts, or onAudioData would drop the first
        // buffers.
        setState(RECORDING);
        startCapture();
    }

    public void pause() {
        if (state != RECORDING) return;
        // Setting PAUSED before stopCapture() keeps active pointing here, so the service can be
        // restarted for this repository.
        setState(PAUSED);
        stopCapture();
    }

    public void resume() {
        if (state != PAUSED) return;
        setState(RECORDING);
        startCapture();
    }

    /** Stops and stores the recording once the transcription has ended; false when there is none. */
    public boolean save() {
        if (state != RECORDING && state != PAUSED) return false;
        // Set directly, with no callback; the callback comes from finishSave. Doing this before
        // stopCapture() lets stopCapture clear active.
        state = SAVING;
        stopCapture();
        RTASR asr = rtasr;
        if (asr != null) {
            asr.stop();
            // The stop should end in a final status 3 result; the 3 s timeout finishes the save
            // anyway if it never arrives.
            main.postDelayed(timeoutTask, 3000);
        } else {
            RecordStore.EXECUTOR.execute(finishTask);
        }
        return true;
    }

    /** Drops an unsaved recording and its file. */
    public void discard() {
        int s = state;
        if (s != RECORDING && s != PAUSED && s != SAVING) return;
        // Leaving SAVING first makes a pending finishSave and any late audio buffer return without
        // effect.
        state = IDLE;
        stopCapture();
        main.removeCallbacks(timeoutTask);
        RTASR asr = rtasr;
        rtasr = null;
        if (asr != null) asr.stop();
        synchronized (this) {
            closeQuietly();
            // Deletes the partial WAV, so a discarded recording leaves no file behind.
            if (file != null) file.delete();
        }
        setState(IDLE);
    }

    private void startCapture() {
        active = this;
        recorder.listener = this;
        recorder.startRecording();
        try {
            ContextCompat.startForegroundService(context, new Intent(context, AudioRecordService.class));
        } catch (RuntimeException e) {
            Logger.warn(TAG, "foreground service: " + e);
        }
    }

    private void stopCapture() {
        recorder.recording = false;
        context.stopService(new Intent(context, AudioRecordService.class));
        // Clears active only when capture has really ended (SAVING, IDLE), not on pause.
        if (state != RECORDING && state != PAUSED && active == this) active = null;
    }

    private void finishSave() {
        // Whichever finish path runs first cancels the timeout; later runs see state other than
        // SAVING and return without a callback.
        main.removeCallbacks(timeoutTask);
        synchronized (this) {
            if (state != SAVING) return;
            RecordInfo info = new RecordInfo();
            try {
                // The header must be complete before closing, or the file would keep the zeroed
                // placeholder.
                writeHeader();
                out.close();
            } catch (IOException e) {
                Logger.error(TAG, "close " + file + ": " + e);
                closeQuietly();
                state = FAILED;
            }
            out = null;
            if (state == SAVING) {
                long now = System.currentTimeMillis();
                info.name = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(now));
                info.lang = lang;
                info.path = file.getAbsolutePath();
                // 32 bytes per ms at 16 kHz mono 16-bit; 320000 bytes gives 10000 ms.
                info.durationMs = dataBytes / 32;
                info.createTime = now;
                info.text = transcript(false);
                savedId = RecordStoreHolder.INSTANCE.insert(info);
                // A non-positive id from insert marks the save FAILED though the file remains on
                // disk.
                state = savedId > 0 ? SAVED : FAILED;
            }
        }
        // Reports the final SAVED or FAILED outside the lock.
        setState(state);
    }

    private void writeHeader() throws IOException {
        long data = dataBytes;
        out.seek(0);
        out.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so each value is byte-reversed for WAV's
        // little-endian fields; 320000 data bytes give a RIFF size of 320036.
        out.writeInt(Integer.reverseBytes((int) (36 + data)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        // Format 1 (PCM) and 1 channel.
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(recorder.sampleRate));
        // Byte rate is sample rate × 2 bytes, e.g. 16000 gives 32000.
        out.writeInt(Integer.reverseBytes(recorder.sampleRate * 2));
        // Block align 2 bytes per frame, 16 bits per sample.
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) data));
    }

    private void closeQuietly() {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }

    private void setState(int s) {
        state = s;
        if (stateCallback != null) stateCallback.onResult(s);
    }

    private synchronized String transcript(boolean withPartial) {
        StringBuilder sb = new StringBuilder();
        // Joins with newlines and no trailing one, e.g. ["Hi", "Bye"] becomes "Hi\nBye".
        for (String s : sentences) sb.append(sb.length() == 0 ? "" : "\n").append(s);
        // Only callers passing true get the unfinished sentence; finishSave passes false, so it is
        // not saved.
        if (withPartial && !partial.isEmpty()) sb.append(sb.length() == 0 ? "" : "\n").append(partial);
        return sb.toString();
    }

    private void postText() {
        ArrayList<String> lines = new ArrayList<>();
        synchronized (this) {
            // Copies under the lock and calls back outside it, so the callback never holds this
            // object's monitor.
            lines.addAll(sentences);
            if (!partial.isEmpty()) lines.add(partial);
        }
        if (textCallback != null) textCallback.onResult(lines);
    }

    @Override
    public void onAudioData(byte[] audioData) {
        long bytes;
        synchronized (this) {
            // Buffers arriving while paused, saving or after a failed open are dropped, keeping
            // file and transcript in step.
            if (state != RECORDING || out == null) return;
            try {
                out.write(audioData);
            } catch (IOException e) {
                Logger.error(TAG, "write: " + e);
                return;
            }
            bytes = dataBytes += audioData.length;
        }
        RTASR asr = rtasr;
        if (asr != null) asr.write(audioData);
        // Example: 64000 bytes is second 2, so the callback gets 2000 ms once, then nothing until
        // 96000 bytes.
        long second = bytes / 32000;
        if (second != lastSecond) {
            lastSecond = second;
            if (elapsedTimeCallback != null) elapsedTimeCallback.onResult(bytes / 32);
        }
    }

    @Override
    public void onVolumeLevel(double volume) {
        if (state == RECORDING && voiceLevelCallback != null) voiceLevelCallback.onResult(volume);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResult(RTASR.RtAsrResult result, Object usrTag) {
        // Ignores results tagged for another session.
        if (usrTag != this) return;
        int status = result.getStatus();
        // Status 3 ends the session and triggers the save if one is pending; finishSave returns at
        // once when state is not SAVING.
        if (status == 3) {
            rtasr = null;
            RecordStore.EXECUTOR.execute(finishTask);
            return;
        }
        String text = result.getData() == null ? "" : result.getData().trim();
        synchronized (this) {
            // Status 2 commits the text as a sentence (skipped when empty); any other status
            // replaces the partial sentence.
            if (status == 2) {
                if (!text.isEmpty()) sentences.add(text);
                partial = "";
            } else {
                partial = text;
            }
        }
        postText();
    }

    @Override
    public void onError(RTASR.RtAsrError error, Object usrTag) {
        if (usrTag != this) return;
        Logger.error(TAG, "rtasr error " + error.getCode());
        rtasr = null;
        // An error while saving finishes without waiting for the timeout; during recording,
        // capture continues with no transcription.
        if (state == SAVING) RecordStore.EXECUTOR.execute(finishTask);
    }
}
