/*
 * Plays 16 kHz mono 16-bit PCM through one streaming AudioTrack. start creates the track lazily
 * and rebuilds it when streamType has changed since the track was made. write passes data only
 * while the track is playing, and stop and release end playback. start, stop and release are
 * synchronized, while write reads the track without the lock.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Streams 16 kHz mono 16-bit PCM to an AudioTrack on the stream type that audio routing sets.
 */
public final class AudioPlayer {
    public final int minBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    public volatile int streamType = AudioManager.STREAM_MUSIC;
    public AudioTrack track;
    private int trackStreamType = -1;

    public final synchronized void start() {
        if (track != null && trackStreamType != streamType) release();
        if (track == null) {
            trackStreamType = streamType;
            // The buffer is at least 3200 bytes, which is 100 ms of audio at 16000 samples per
            // second and 2 bytes per sample.
            track = new AudioTrack(streamType, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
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
