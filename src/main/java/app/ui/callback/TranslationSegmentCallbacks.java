/*
 * Receives the first leg of a two-step translation, from the source language to Chinese, and holds
 * the ITS instance for the second leg. A non-empty Chinese result starts that second leg. An
 * error, an empty result or a nonzero start return clears translating instead, since the second
 * leg then never runs.
 */
package app.ui.callback;

import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.selviro.ai.ui.MachineTranslationActivity;
import util.Logger;

public final class TranslationSegmentCallbacks implements ITSCallbacks {
    public final MachineTranslationActivity activity;
    public final ITS translator;

    public TranslationSegmentCallbacks(MachineTranslationActivity activity, ITS translator) {
        this.activity = activity;
        this.translator = translator;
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

        // An empty intermediate result is not passed on, so the second leg never runs and the flag
        // must be cleared here.
        if (app.util.AppUtils.isEmpty(dst)) {
            self.translating = false;
            return;
        }

        // Feed the intermediate Chinese text into the second translation step.
        // The same tag is passed on, so the second leg's callbacks see it too.
        int ret = translator.arun(dst, self.tag);
        Logger.info(self.tag, "its.arun ret2:" + ret);
        // A nonzero return from arun is treated as a failed start of the second leg, so
        // translating is cleared here.
        if (ret != 0) {
            self.translating = false;
        }
    }
}
