/*
 * Runnable scheduled by CaptureOptionsListener that passes its options to
 * owner.updateCaptureOptions when it runs.
 */
package app.camera2;

import app.async.CaptureOptions;

public final class CaptureOptionsTask implements Runnable {
    // Selects which listener scheduled this task; both apply the options the same way
    public final int type;
    public final CaptureOptions options;
    public final BluetoothAudioManager owner;

    public CaptureOptionsTask(BluetoothAudioManager manager, CaptureOptions captureOptions, int type) {
        this.type = type;
        this.owner = manager;
        this.options = captureOptions;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so the outcome does not depend on type.
        switch (this.type) {
            case 0:
                this.owner.updateCaptureOptions(this.options);
                break;
            default:
                this.owner.updateCaptureOptions(this.options);
        }
    }
}
