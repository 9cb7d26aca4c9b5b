package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.camera2.BluetoothAudioManager;
import util.Logger;

/**
 * Audio-route receiver (kind 2, target the BluetoothAudioManager): turns Bluetooth SCO on
 * once its link is up, and routes audio again when a headset profile connects or disconnects.
 */
public final class AudioRouteReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public AudioRouteReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothAudioManager manager = (BluetoothAudioManager) target;
        String action = String.valueOf(intent.getAction());
        Logger.debug("AudioSourceManager", "onReceive " + action);
        if (manager.audioManager == null) {
            return;
        }
        if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                ((AudioManager) manager.audioManager).setBluetoothScoOn(true);
            }
            return;
        }
        manager.routeAudio();
    }
}
