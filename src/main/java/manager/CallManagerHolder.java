package manager;

import bluetooth.CallManager;

public abstract class CallManagerHolder {
    /** The single call manager, created when this class first loads. */
    public static final CallManager INSTANCE = new CallManager();
}
