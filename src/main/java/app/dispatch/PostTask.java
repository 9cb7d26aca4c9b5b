/*
 * Inserts one SimulInterpInfo through the feature DAO of the database held as the dispatcher's
 * primary object, then hands the new row id to the callback. The insert runs on whichever thread
 * calls run.
 */
package app.dispatch;

import android.util.Log;

import com.selviro.ai.database.FeatureAiDatabase;

import app.entity.SimulInterpInfo;
import app.speech.ValueCallback;
import app.widget.support.Dispatcher;

/**
 * Kind 10: saves a simultaneous interpretation session on the database thread and reports the new
 * row id (Long) to the callback.
 */
public final class PostTask implements Runnable {
    public final Dispatcher dispatcher;
    public final ValueCallback callback;
    public final SimulInterpInfo info;
    public final int kind;

    public PostTask(Dispatcher dispatcher, ValueCallback callback, SimulInterpInfo info, int kind) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public final void run() {
        long id;
        try {
            // A runtime failure is only logged and the method returns, so the callback is never
            // called and the caller gets no result at all.
            id = ((FeatureAiDatabase) dispatcher.primary).getFeatureDao().insertionAdapter.insertAndReturnId(info);
        } catch (RuntimeException e) {
            Log.e("SimulInterpViewModel", "insert failed " + e.getMessage());
            return;
        }
        callback.onResult(id);
    }
}
