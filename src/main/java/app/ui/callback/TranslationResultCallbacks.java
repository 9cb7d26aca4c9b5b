/*
 * Receives the second leg of a two-step translation, where text goes from Chinese to the target
 * language. Errors are only logged. A result is logged and, when its destination text is not
 * empty, sent to the UI thread through TaskRunnable. Both paths clear translating, which ends the
 * chain started by the translate click.
 */
package app.ui.callback;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.selviro.ai.ui.MachineTranslationActivity;
import app.task.TaskRunnable;
import util.Logger;

public final class TranslationResultCallbacks implements ITSCallbacks {
    public final MachineTranslationActivity activity;

    public TranslationResultCallbacks(MachineTranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ITS.ITSError error, Object tag) {
        final MachineTranslationActivity self = activity;
        Logger.error(self.tag, "error sid:" + error.getSid());
        Logger.error(self.tag, "error code:" + error.getCode());
        Logger.error(self.tag, "error tag:" + (String) tag);
        self.translating = false;
    }

    @Override
    public final void onResult(ITS.ITSResult result, Object tag) {
        final String dst = result.getTransResult().getDst();

        final String message = "sid:" + result.getSid() +
                "\nsrc:" + result.getTransResult().getSrc() +
                "\ndst:" + dst +
                "\nstatus:" + result.getStatus() + "\n";
        final MachineTranslationActivity self = activity;
        Logger.info(self.tag, "Translation result " + message);

        // translating is cleared before the text is checked. An empty result therefore ends the
        // chain with nothing shown, and a new click is accepted.
        self.translating = false;

        if (!app.util.AppUtils.isEmpty(dst)) {
            final String text = dst.replace("习近平", "习");
            if (!app.util.AppUtils.isEmpty(text)) {
                final Runnable task = new TaskRunnable(this, 10, text);
                self.runOnUiThread(task);
            }
        }
    }
}
