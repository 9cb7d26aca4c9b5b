package app.ui.callback;

import app.util.AppUtils;
import com.selviro.ai.ui.SimulInterpActivity;

/**
 * Kind 1: the simultaneous interpretation clock, showing the time since the session started once
 * a second while recording.
 */
public final class RecordTimeTask implements Runnable {
    public final int kind;
    public final SimulInterpActivity activity;

    public RecordTimeTask(int kind, SimulInterpActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SimulInterpActivity a = activity;
        if (!a.recording || a.binding == null) return;
        long start = a.startTime == 0 ? System.currentTimeMillis() : a.startTime;
        a.binding.tvRecordTime.setText(AppUtils.formatTime(System.currentTimeMillis() - start));
        a.mainHandler.postDelayed(this, 1000);
    }
}
