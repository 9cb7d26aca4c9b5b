package manager;

public abstract class BluetoothHolder {
    /** The single Bluetooth tracker, created when this class first loads. */
    public static final BluetoothReceiver INSTANCE = new BluetoothReceiver();
}
