/*
 * Turns an options update into a CaptureOptionsTask run on the owner's context, cast to an
 * Executor, and returns the name of the matching operation.
 */
package app.camera2;

import java.util.concurrent.Executor;

import app.async.CaptureOptions;
import app.async.OptionsCallback;

public final class CaptureOptionsListener implements OptionsCallback {
    // 0 clears the capture request options, any other value adds them
    public final int type;
    public final BluetoothAudioManager owner;

    public CaptureOptionsListener(BluetoothAudioManager manager, int type) {
        this.type = type;
        this.owner = manager;
    }

    @Override
    public final String onOptionsUpdated(CaptureOptions captureOptions) {
        switch (this.type) {
            // Type 0 creates the task with type 1, and every other type creates it with type 0.
            case 0:
                ((Executor) this.owner.context).execute(new CaptureOptionsTask(this.owner, captureOptions, 1));
                return "clearCaptureRequestOptions";
            default:
                ((Executor) this.owner.context).execute(new CaptureOptionsTask(this.owner, captureOptions, 0));
                return "addCaptureRequestOptions";
        }
    }
}
