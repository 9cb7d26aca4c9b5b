package app.speech;

import app.camera2.BluetoothAudioManager;

/**
 * Prepares audio for a recognition session: notes whether output goes to a headset and takes the
 * microphone of a connected Bluetooth headset.
 */
public final class AsrManagerHolder {
    public static final AsrManagerHolder INSTANCE = new AsrManagerHolder();

    public final void start() {
        BluetoothAudioManager route = AudioFocusHolder.focus;
        boolean hfp = route.isHfpConnected();
        AudioStateHolder.state.headsetMode = hfp || SettingsHolder.settings.audioOutput == 2;
        if (route.audioManager != null) route.startSco();
    }
}
