package listener;

import android.view.View;

import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.ai.ui.LogFileActivity;

import java.io.File;

import app.misc.ClickThrottleListener;

/**
 * Clicks: 1 free talk's talk button (toggles talking), 2 the log screen's clear button (deletes the
 * listed log files and lists again).
 */
public final class ViewClickListener extends ClickThrottleListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void performClick() {
        if (kind == 1) {
            ((FreeTalkActivity) target).toggleTalk();
            return;
        }
        LogFileActivity activity = (LogFileActivity) target;
        for (Object file : activity.logAdapter.list) {
            ((File) file).delete();
        }
        activity.initData();
    }
}
