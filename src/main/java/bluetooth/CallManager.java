package bluetooth;

import app.camera2.BluetoothAudioManager;
import app.speech.AudioFocusHolder;
import manager.ConnectionListener;

/**
 * Reacts to Bluetooth audio devices coming and going: the device id follows the connected headset
 * (when autoUpdateDeviceInfo is set) and audio output is routed again.
 */
public final class CallManager {
    public final ConnectionListener connectionListener = (device, connected) -> {
        BluetoothAudioManager.updateDeviceInfo();
        AudioFocusHolder.focus.routeAudio();
    };
}
