package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Streams 16 kHz mono 16-bit PCM to an AudioTrack. mode is the stream type, set by audio routing.
 */
public final class AudioPlayer {
    public final int minBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    public volatile int mode = AudioManager.STREAM_MUSIC;
    public AudioTrack track;
    private int trackMode = -1;

    public final synchronized void start() {
        if (track != null && trackMode != mode) release();
        if (track == null) {
            trackMode = mode;
            track = new AudioTrack(mode, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBufferSize, 3200), AudioTrack.MODE_STREAM);
        }
        if (track.getState() == AudioTrack.STATE_INITIALIZED) track.play();
    }

    public final void write(byte[] data, int offset, int length) {
        AudioTrack t = track;
        if (t != null && t.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) t.write(data, offset, length);
    }

    public final synchronized void stop() {
        if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) track.stop();
    }

    public final synchronized void release() {
        if (track != null) {
            stop();
            track.release();
            track = null;
        }
    }
}
