/*
 * Tracks the last stream state of a camera preview and publishes it only when it changes.
 * updateStreamState compares and stores the state under this object's lock, then logs and calls k
 * on liveState outside the lock. It casts currentState to StreamState and liveState to
 * androidx.lifecycle.b0_2, which are the types the first constructor stores. cancelFuture cancels
 * any pending FutureChain and then clears it.
 */
package app.dispatch;

import java.util.concurrent.Future;

import app.camera.PreviewImplementation;
import app.camera.StreamState;
import app.camera2.Logger;
import app.capture.CameraInfo;
import app.executor.ExecutorHolder;
import app.future.FutureChain;
import app.startup.CharacteristicsCompat;

public final class StreamStateHolder {

    public final Object owner;

    public final Object liveState;

    public Object currentState;

    public boolean initialized = false;

    public PreviewImplementation request;

    public FutureChain pendingFuture;

    public StreamStateHolder(CameraInfo cameraInfo,
                             androidx.lifecycle.b0_2 isSurfaceRequestedLiveData, PreviewImplementation surfaceRequest) {
        owner = cameraInfo;
        liveState = isSurfaceRequestedLiveData;
        this.request = surfaceRequest;
        synchronized (this) {
            // The starting state is read under the same lock that updateStreamState uses.
            currentState = isSurfaceRequestedLiveData.d();
        }
    }

    public StreamStateHolder(CameraControl lifecycleOwner,
                             CharacteristicsCompat isSyncFrameLiveData,
                             ExecutorHolder streamStateLiveData) {
        owner = lifecycleOwner;
        liveState = new CharacteristicsHelper(isSyncFrameLiveData);
        currentState = streamStateLiveData;
    }

    public final void cancelFuture() {
        Future future = this.pendingFuture;
        if (future != null) {
            // Passing false lets a task that is already running finish rather than interrupting
            // it.
            future.cancel(false);
            this.pendingFuture = null;
        }
    }

    public final void updateStreamState(StreamState state) {
        synchronized (this) {
            // Equal states return early, so liveState receives only real changes, and currentState
            // must be non-null here.
            if (((StreamState) currentState).equals(state)) {
                return;
            }
            currentState = state;
        }
        Logger.debug("StreamStateObserver", "Update Preview stream state to " + state);
        ((androidx.lifecycle.b0_2) liveState).k(state);
    }
}
