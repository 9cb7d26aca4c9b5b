package androidx.appcompat.widget;

import java.util.ArrayList;

import app.misc.Prefs;
import app.speech.AuthCallback;
import app.speech.ResponseCallback;
import net.api.UserApi;

/**
 * App-own device licence manager ("AuthManager"): the licence the server granted for device id b is kept
 * in e and in prefs "license_validate" + b.hashCode().
 */
public final class b0_2 {
    /** Auth type: 0 QR code, 1 key and secret, 2 pay. */
    public int a;
    /** Device id (MAC). */
    public Object b = "";
    /** Licence granted for b; it is also the SDK uid. */
    public Object e = "";
    public String authKey;
    public String authSecret;
    public String authExtra;
    private final ArrayList<Runnable> pending = new ArrayList<>();

    public final void updateDeviceId(String deviceId) {
        e(deviceId);
    }

    /** Sets the device id, loads its stored licence, then runs the work queued by runAfterUpdate. */
    public final void e(String deviceId) {
        ArrayList<Runnable> ready;
        synchronized (this) {
            b = deviceId == null ? "" : deviceId;
            Prefs prefs = Prefs.getInstance();
            e = prefs.prefs == null ? "" : prefs.getString("license_validate" + b.hashCode(), "");
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : ready) {
            runnable.run();
        }
    }

    /** Runs at once when a device id is known, otherwise after the next id update. */
    public final void runAfterUpdate(Runnable runnable) {
        synchronized (this) {
            if (com.bumptech.glide.e_2.e0((String) b)) {
                pending.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    /** Whether this device holds a licence (read from prefs when they opened after the id was set). */
    public final boolean c() {
        Prefs prefs = Prefs.getInstance();
        if (com.bumptech.glide.e_2.e0((String) e) && prefs.prefs != null) {
            e = prefs.getString("license_validate" + b.hashCode(), "");
        }
        return !com.bumptech.glide.e_2.e0((String) e);
    }

    /** Reports the stored licence: success when held, error 1 otherwise. */
    public final void b(AuthCallback callback) {
        if (c()) {
            callback.onSuccess();
        } else {
            callback.onError(1);
        }
    }

    /** Asks the server for this device's licence with the three auth fields. */
    public final void i(String key, String secret, String extra, AuthCallback callback) {
        UserApi.getInstance().authDevice(key, secret, extra, (String) b).enqueue(new ResponseCallback(this, 0, callback));
    }
}
