package app.ui.callback;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.selviro.ai.ui.MachineTranslationActivity;
import app.task.TaskRunnable;
import util.Logger;

/**
 * Callbacks for a single direct translation request.
 */
public final class MachineTranslationCallbacks implements ITSCallbacks {
    public final MachineTranslationActivity activity;

    public MachineTranslationCallbacks(MachineTranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ITS.ITSError error, Object tag) {
        final MachineTranslationActivity self = activity;
        Logger.error(self.tag, "error sid:" + error.getSid());
        Logger.error(self.tag, "error code:" + error.getCode());
        Logger.error(self.tag, "error tag:" + (String) tag);
        // An error only logs and clears translating, so another translate click is accepted.
        self.translating = false;
    }

    @Override
    public final void onResult(ITS.ITSResult result, Object tag) {
        // The result reaches the UI thread through TaskRunnable. translating is cleared on this
        // thread, possibly before the text is shown.
        final Runnable task = new TaskRunnable(this, 9, result);
        final MachineTranslationActivity self = activity;
        self.runOnUiThread(task);
        self.translating = false;
    }
}
