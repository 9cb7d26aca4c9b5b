/*
 * Keeps the A2DP and headset profile proxies and turns Bluetooth connection broadcasts into calls
 * on every registered ConnectionListener. Broadcasts arrive only once the receiver field is
 * registered with a context.
 */
package manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

import util.Logger;

/**
 * Tracks Bluetooth audio devices: the A2DP and headset profile proxies, and connection broadcasts,
 * which are passed on to LISTENERS.
 */
public final class BluetoothReceiver {
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a broadcast is being
     * dispatched without disturbing the loop.
     */
    public static final CopyOnWriteArrayList<ConnectionListener> LISTENERS = new CopyOnWriteArrayList<>();
    public BluetoothProfile a2dp;
    public BluetoothProfile headset;

    public final BluetoothProfile.ServiceListener a2dpListener = new ProfileListener();
    public final BluetoothProfile.ServiceListener headsetListener = new ProfileListener();

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Logger.debug("BluetoothReceiver", "onReceive " + action + " " + device);
            if (action == null || device == null) {
                return;
            }
            boolean connected;
            // Actions are matched by suffix, so any action ending in ACL_CONNECTED or
            // ACL_DISCONNECTED counts as a link change.
            if (action.endsWith("ACL_CONNECTED")) {
                connected = true;
            } else if (action.endsWith("ACL_DISCONNECTED")) {
                connected = false;
            } else if (action.endsWith("profile.action.CONNECTION_STATE_CHANGED")) {
                // Only STATE_CONNECTED counts as connected; connecting, disconnecting and a
                // missing state extra (default 0) all report false.
                connected = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0) == BluetoothProfile.STATE_CONNECTED;
            } else {
                return;
            }
            for (ConnectionListener listener : LISTENERS) {
                listener.onConnectionChanged(device, connected);
            }
        }
    };

    private final class ProfileListener implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) {
                a2dp = proxy;
            } else {
                headset = proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) {
                a2dp = null;
            } else {
                headset = null;
            }
        }
    }
}
