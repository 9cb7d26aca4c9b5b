// Out-of-build library-internal code moved verbatim from app/camera2/BluetoothAudioManager.java (no app code creates these branches).
package libcopy;

import app.async.CaptureOptions;
import app.camera.Camera2ConfigProvider;
import app.camera.CameraState;
import app.dispatch.CameraAdapter;
import app.dispatch.CameraAdapterTask;
import app.dispatch.CaptureSessionCallback;
import app.support.TaskExecutor;
import app.util.PathUtils;
final class BluetoothAudioManagerLib {
    /**
     * Both flags start false, so a first updateCaptureOptions call posts no task and leaves
     * mHfpConnectionState set; lock guards the option write and build in getCameraState.
     */
    public BluetoothAudioManager(CameraAdapter audioManager, TaskExecutor context) {
        this.isNeedUpdate = false;
        this.mHfpConnectionState = false;
        this.lock = new Object();
        this.audioAttr = new Camera2ConfigProvider(0);
        this.focusRequest = new CaptureSessionCallback(1, this);
        this.audioManager = audioManager;
        this.context = context;
    }
    /**
     * Writes the current options' hash code under CameraState.KEY into the provider and builds
     * inside the lock, so two callers can't interleave one's write with another's build; with no
     * options set, the provider's options are built unchanged.
     */
    public final CameraState getCameraState() {
        CameraState state;
        synchronized (this.lock) {
            if (this.audioFocusListener != null) {
                ((Camera2ConfigProvider) this.audioAttr).options.setOption(CameraState.KEY,
                        ((CaptureOptions) this.audioFocusListener).hashCode());
            }
            state = ((Camera2ConfigProvider) this.audioAttr).newBuilder();
        }
        return state;
    }
    public final void updateCaptureOptions(CaptureOptions captureOptions) {
        // Stays true only when isNeedUpdate is false; posting the task below clears it again.
        this.mHfpConnectionState = true;
        CaptureOptions previous = (CaptureOptions) this.audioFocusListener;
        this.audioFocusListener = captureOptions;
        if (this.isNeedUpdate) {
            CameraAdapter adapter = (CameraAdapter) this.audioManager;
            CameraAdapterTask task = new CameraAdapterTask(adapter, 0);
            adapter.executor.execute(task);
            this.mHfpConnectionState = false;
        }
        // Replacing options that were already set is reported through PathUtils.failWith with the
        // old options.
        if (previous != null) {
            PathUtils.failWith("Camera2CameraControl was updated with new options.", previous);
        }
    }
}
