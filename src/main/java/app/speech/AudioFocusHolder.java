/*
 * Holds one shared BluetoothAudioManager whose audio manager and focus request the speech code
 * uses for audio focus.
 */
package app.speech;

import app.camera2.BluetoothAudioManager;

public abstract class AudioFocusHolder {
    public static final BluetoothAudioManager focus = new BluetoothAudioManager();
}
