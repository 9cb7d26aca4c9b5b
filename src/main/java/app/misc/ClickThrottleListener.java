/*
 * Ignores clicks that arrive within 1000 ms of the last accepted one.
 */
package app.misc;

import android.os.SystemClock;
import android.view.View;

public abstract class ClickThrottleListener implements View.OnClickListener {
    public long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Only accepted clicks move the timestamp. For example, after a click accepted at 5000 ms,
        // a click at 5800 is dropped and one at 6001 runs.
        if (currentTime - lastClickTime > 1000) {
            performClick();
            lastClickTime = currentTime;
        }
    }

    public abstract void performClick();
}
