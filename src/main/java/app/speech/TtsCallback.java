package app.speech;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.util.Log;

import app.camera2.BluetoothAudioManager;
import util.Logger;

import com.iflytek.sparkchain.core.tts.TTS;
import com.iflytek.sparkchain.core.tts.TTSCallbacks;

public final class TtsCallback implements TTSCallbacks {
    /**
     * Upper limit on bytes for each write to the audio player.
     */
    public final int minBufferSize;
    public final TtsManager manager;

    public TtsCallback(TtsManager ttsManager, int i) {
        this.manager = ttsManager;
        this.minBufferSize = i;
    }

    @Override // com.iflytek.sparkchain.core.tts.TTSCallbacks
    public final void onError(TTS.TTSError tTSError, Object obj) {
        Log.d("SparkChain", "TTS.TTSError error " + tTSError.getCode());
        TtsManager ttsManager = this.manager;
        // An error tears down exactly like a normal end, so the queue keeps moving.
        ttsManager.audioPlayer.stop();
        BluetoothAudioManager bluetoothAudioManager = AudioFocusHolder.focus;
        ((AudioManager) bluetoothAudioManager.audioManager).abandonAudioFocusRequest((AudioFocusRequest) bluetoothAudioManager.focusRequest);
        // playing must be cleared before playNext, or speak would refuse the next item.
        ttsManager.playing = false;
        ttsManager.playNext();
        ttsManager.notifyStopped();
    }

    @Override // com.iflytek.sparkchain.core.tts.TTSCallbacks
    public final void onResult(TTS.TTSResult tTSResult, Object obj) {
        byte[] data = tTSResult.getData();
        int length = data.length;
        // Example: 5000 bytes with a limit of 2048 gives min 2048, 3 chunks, and a last chunk of
        // 5000 - 4096 = 904 bytes.
        int min = Math.min(this.minBufferSize, length);
        // number of chunks of at most min bytes; the last one takes the remainder
        int i = min == 0 ? 0 : length % min == 0 ? length / min : (length / min) + 1;
        int i2 = i - 1;
        int i3 = length - (min * i2);
        for (int i4 = 0; i4 < i; i4++) {
            if (i4 == i2) {
                this.manager.audioPlayer.write(data, min * i4, i3);
            } else {
                this.manager.audioPlayer.write(data, min * i4, min);
            }
        }
        // Status 2 is treated as the final result of the utterance.
        if (tTSResult.getStatus() == 2) {
            Logger.i("TTSManager", "TTS end normal");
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
