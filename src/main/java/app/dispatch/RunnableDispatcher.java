/*
 * Bundles several Runnables in one class: run switches on kind and casts target to the type that
 * kind needs. Any kind other than 5, 6 or 7 falls to the capture loop. That loop opens an
 * AudioRecord and streams chunks plus a volume level to the recorder's listener while recording
 * stays true, then stops and releases the record in its finally block. Kind 6 ends that loop
 * indirectly by clearing the recorder's recording flag.
 */
package app.dispatch;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioRecord;

import com.selviro.ai.ui.AIDrawActivity;

import java.util.Arrays;

import app.camera2.BluetoothAudioManager;
import app.misc.AudioListener;
import app.misc.AudioRecorder;
import app.speech.AudioFocusHolder;
import app.speech.TtsManager;
import service.AsrManager;

/**
 * App runnables under one name: 5 stops TTS, 6 stops dictation, 7 scrolls the draw list to its end,
 * 9 is the microphone capture loop.
 */
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                TtsManager m = (TtsManager) target;
                // Holding the manager's lock keeps these stop steps from interleaving with other
                // synchronized work on it. Audio focus is abandoned and the stop is notified only
                // if something was playing.
                synchronized (m) {
                    m.pending.clear();
                    if (m.onlineTts != null) m.onlineTts.stop();
                    m.audioPlayer.stop();
                    if (m.playing) {
                        m.playing = false;
                        BluetoothAudioManager focus = AudioFocusHolder.focus;
                        if (focus.audioManager != null) ((AudioManager) focus.audioManager).abandonAudioFocusRequest((AudioFocusRequest) focus.focusRequest);
                        m.notifyStopped();
                    }
                }
                return;
            }
            case 6: {
                AsrManager m = (AsrManager) target;
                // Clearing recording ends the capture loop at its next check. running is cleared
                // after the ASR stop, so onAudioData drops any further chunks.
                m.recorder.recording = false;
                if (m.asr != null) m.asr.stop();
                m.running = false;
                return;
            }
            case 7: {
                AIDrawActivity a = (AIDrawActivity) target;
                // The scroll happens only when items exist; with zero items the target position
                // would be -1.
                if (a.binding != null && a.adapter.getItemCount() > 0) a.binding.rvConv.scrollToPosition(a.adapter.getItemCount() - 1);
                return;
            }
            default:
                capture((AudioRecorder) target);
        }
    }

    private static void capture(AudioRecorder r) {
        AudioRecord record;
        try {
            // The buffer is at least 1280 bytes, so a recorder bufferSize of 640 still gets 1280.
            // A constructor failure clears recording and returns without starting anything.
            record = new AudioRecord(r.audioSource, r.sampleRate, r.channelConfig, r.audioFormat, Math.max(r.bufferSize, 1280));
        } catch (RuntimeException e) {
            r.recording = false;
            return;
        }
        // An AudioRecord that failed to initialise is released, and recording is cleared so
        // callers see the capture as ended.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            r.recording = false;
            return;
        }
        r.recorder = record;
        AudioListener l = r.listener;
        byte[] buf = new byte[Math.max(r.bufferSize, 1280)];
        try {
            record.startRecording();
            if (l != null) l.onStart();
            while (r.recording) {
                int n = record.read(buf, 0, buf.length);
                // Reads of zero or fewer bytes are skipped without ending the loop.
                if (n <= 0) continue;
                // The listener is read again for each chunk, so it can be replaced or cleared
                // while capture runs.
                l = r.listener;
                if (l == null) continue;
                l.onAudioData(Arrays.copyOf(buf, n));
                double sum = 0;
                // Each byte pair is a little-endian 16-bit sample, and the level is 10·log10 of
                // the mean square. For example, n=4 with samples 100 and -100 gives sum 20000 and
                // mean 10000, so the level is 40.
                for (int i = 0; i + 1 < n; i += 2) {
                    int s = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
                    sum += (double) s * s;
                }
                l.onVolumeLevel(sum > 0 ? 10 * Math.log10(sum / (n / 2)) : 0);
            }
        } catch (RuntimeException e) {
            r.recording = false;
            throw e;
        } finally {
            try {
                // stop throws IllegalStateException if recording never started; ignoring it lets
                // release and onStop still run.
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
            r.recorder = null;
            if (r.listener != null) r.listener.onStop();
        }
    }
}
