package manager;

import app.misc.AudioListener;
import app.misc.AudioRecorder;

/**
 * The free talk microphone: one recorder, resumed when the screen comes back while talk is on.
 */
public final class RecordManager {
    public static final RecordManager INSTANCE = new RecordManager();
    public final AudioRecorder recorder = new AudioRecorder();
    public volatile boolean wanted;

    public final void start(AudioListener listener) {
        wanted = true;
        recorder.listener = listener;
        recorder.startRecording();
    }

    public final void resume() {
        if (wanted) recorder.startRecording();
    }

    public final void stop() {
        recorder.recording = false;
    }
}
