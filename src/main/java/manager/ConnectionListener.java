package manager;

import android.bluetooth.BluetoothDevice;

/** Told when a Bluetooth audio device connects or disconnects. */
public interface ConnectionListener {
    void onConnectionChanged(BluetoothDevice device, boolean connected);
}
