/*
 * Receives synthesized audio from the SparkChain TTS engine for the utterance TtsManager started
 * and feeds it to the manager's AudioPlayer in pieces no larger than the player's minimum buffer
 * size. An utterance ends either with an error or with a result of status 2, and both run the same
 * teardown. The teardown stops the player, gives up the shared audio focus, clears playing, starts
 * the next queued item, and then tells listeners that speech stopped.
 */
package app.speech;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.util.Log;

import app.camera2.BluetoothAudioManager;
import util.Logger;

import com.iflytek.sparkchain.core.tts.TTS;
import com.iflytek.sparkchain.core.tts.TTSCallbacks;

public final class TtsCallback implements TTSCallbacks {
    public final int minBufferSize;
    public final TtsManager manager;

    public TtsCallback(TtsManager ttsManager, int minBufferSize) {
        this.manager = ttsManager;
        this.minBufferSize = minBufferSize;
    }

    @Override // com.iflytek.sparkchain.core.tts.TTSCallbacks
    public final void onError(TTS.TTSError error, Object tag) {
        Log.d("SparkChain", "TTS.TTSError error " + error.getCode());
        TtsManager ttsManager = this.manager;
        ttsManager.audioPlayer.stop();
        BluetoothAudioManager bluetoothAudioManager = AudioFocusHolder.focus;
        ((AudioManager) bluetoothAudioManager.audioManager).abandonAudioFocusRequest((AudioFocusRequest) bluetoothAudioManager.focusRequest);
        // playing must be false before playNext runs, because playNext does nothing while it is
        // set.
        ttsManager.playing = false;
        ttsManager.playNext();
        ttsManager.notifyStopped();
    }

    @Override // com.iflytek.sparkchain.core.tts.TTSCallbacks
    public final void onResult(TTS.TTSResult result, Object tag) {
        byte[] data = result.getData();
        int length = data.length;
        // With 10000 bytes and a 4096 buffer, min is 4096 and three writes follow at offsets 0,
        // 4096 and 8192, of 4096, 4096 and 1808 bytes; an empty array makes min 0, so nothing is
        // written.
        int min = Math.min(this.minBufferSize, length);
        // number of chunks of at most min bytes; the last one takes the remainder
        int chunks = min == 0 ? 0 : length % min == 0 ? length / min : (length / min) + 1;
        int last = chunks - 1;
        int lastSize = length - (min * last);
        for (int chunk = 0; chunk < chunks; chunk++) {
            if (chunk == last) {
                this.manager.audioPlayer.write(data, min * chunk, lastSize);
            } else {
                this.manager.audioPlayer.write(data, min * chunk, min);
            }
        }
        // Status 2 marks the final result; earlier results only write audio and leave playback
        // running.
        if (result.getStatus() == 2) {
            Logger.info("TTSManager", "TTS end normal");
            TtsManager ttsManager = this.manager;
            ttsManager.audioPlayer.stop();
            BluetoothAudioManager bluetoothAudioManager = AudioFocusHolder.focus;
            ((AudioManager) bluetoothAudioManager.audioManager).abandonAudioFocusRequest((AudioFocusRequest) bluetoothAudioManager.focusRequest);
            ttsManager.playing = false;
            ttsManager.playNext();
            ttsManager.notifyStopped();
        }
    }
}
