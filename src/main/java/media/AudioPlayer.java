/*
 * Loads the file lazily on the first toggle() or seekTo(), then drives playback through the
 * listener. While playing, tick() reposts itself on the main handler every 200 ms. Pausing,
 * completion and release() remove that task. After release() the next call prepares the same path
 * again from the start.
 */
package media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import listener.PlayerListener;
import util.Logger;

/**
 * Plays one audio file (path) with MediaPlayer and reports to listener: duration when prepared, the
 * position every 200 ms while playing (progressTask), play/pause and completion.
 */
public final class AudioPlayer {
    public final int kind;
    public MediaPlayer mediaPlayer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable progressTask = this::tick;
    public PlayerListener listener;
    public String path;
    public boolean seeking;

    public AudioPlayer(int kind) {
        this.kind = kind;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Plays from the current position, or pauses when playing. */
    public void toggle() {
        // Prepares on first use; a missing path or a failed load leaves the player unchanged and
        // reports nothing.
        if (mediaPlayer == null && !prepare()) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
        } else {
            mediaPlayer.start();
            // Reports the position at once and starts the 200 ms progress loop.
            tick();
        }
        if (listener != null) listener.onPlayStateChanged(mediaPlayer.isPlaying());
    }

    public void seekTo(int ms) {
        if (mediaPlayer == null && !prepare()) return;
        mediaPlayer.seekTo(ms);
        // Reports the requested position right away rather than waiting for the next tick.
        if (listener != null) listener.onProgress(ms);
    }

    private boolean prepare() {
        if (path == null) return false;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Synchronous prepare, so it blocks the calling thread until the file is loaded.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            Logger.error("AudioPlayer", "prepare " + path + ": " + e);
            // Frees the half-built player so a failed load leaves mediaPlayer null and a later
            // call can retry.
            player.release();
            return false;
        }
        player.setOnCompletionListener(mp -> {
            // Stops the progress loop at the end of the file; the player is kept, so the next
            // toggle() plays again.
            handler.removeCallbacks(progressTask);
            if (listener != null) listener.onCompletion();
        });
        mediaPlayer = player;
        if (listener != null) listener.onPrepared(player.getDuration());
        return true;
    }

    private void tick() {
        // Clears any pending tick first so toggling several times never leaves two loops running.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer == null) return;
        if (listener != null) listener.onProgress(mediaPlayer.getCurrentPosition());
        // Reposts only while playing, so the loop ends by itself after a pause.
        if (mediaPlayer.isPlaying()) handler.postDelayed(progressTask, 200);
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
