// Out-of-build library-internal code moved verbatim from app/dispatch/EventDispatcher.java (no app code creates these branches).
package libcopy;

import android.content.Context;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import java.util.ArrayList;
import java.util.Map;
import app.async.ObservableFuture;
import app.camera2.CameraSession;
import app.camera2.FrameAnalysis;
import app.camera2.FrameAnalysisDefaults;
import app.camera2.FrameAnalyzer;
import app.camera2.ImageFrame;
import app.camera2.Logger;
import app.camera2.RotationInfo;
import app.camera2.TransformationListener;
import app.concurrent.FutureCompleter;
import app.concurrent.FutureResolver;
import app.executor.ThreadPools;
import app.function.Mapper;
import app.processing.OutputEdge;
import app.processing.OutputSurface;
import app.processing.SettableResult;
import app.processing.SurfaceOutputKey;
import app.resolution.SizeFilter;
import app.session.RepeatingRequestWaiter;
import app.transform.GeometryUtils;
import app.view.ViewAction;
final class EventDispatcherLib {

    @Override
    public final void analyze(ImageFrame frame) {
        // Passes each frame straight to the wrapped analyzer.
        FrameAnalyzer target = (FrameAnalyzer) this.target;
        FrameAnalysisDefaults option = FrameAnalysis.DEFAULTS;
        target.analyze(frame);
    }

    /**
     * Sets the session on the shared provider in c_2.f, calls d_2.v with the context, and returns
     * that same provider, so every call changes one instance.
     */
    @Override
    public final Object apply(Object cameraController) {
        Context context = (Context) target;
        CameraSession constraint = (CameraSession) cameraController;
        androidx.camera.lifecycle.c_2 provider = androidx.camera.lifecycle.c_2.f;
        provider.e = constraint;
        com.bumptech.glide.d_2.v(context);
        return provider;
    }

    @Override
    public final void onTransformationUpdated(RotationInfo rotationEvent) {
        Map<SurfaceOutputKey, OutputEdge> pipeline = (Map<SurfaceOutputKey, OutputEdge>) target;
        int rotation = rotationEvent.rotationDegrees;

        for (Map.Entry<SurfaceOutputKey, OutputEdge> entry : pipeline.entrySet()) {
            // Each output's rotation is the event's minus its own offset, negated if mirrored; 90
            // with offset 180 gives -90, so 270, or 90 when mirrored.
            int displayRotation = rotation - entry.getKey().rotationOffset;


            int relativeRotation = entry.getKey().mirrored ? -displayRotation : displayRotation;

            RectF normalizedRect = GeometryUtils.NORMALIZED_RECT;
            // Java's % keeps the sign, so adding 360 and taking % again lands in 0..359.
            int rotationDegree = (relativeRotation % 360 + 360) % 360;


            // The second argument is always -1 here.
            entry.getValue().updateTransformation(rotationDegree, -1);
        }
    }

    @Override
    public final ArrayList filter(ArrayList sizes) {
        Size fixedSize = (Size) target;
        FrameAnalysisDefaults sizeRule = FrameAnalysis.DEFAULTS;
        // Works on a copy so the caller's list is unchanged; the fixed size, if listed, moves to
        // the front and the rest keep their order, e.g. [A, B, C] with B gives [B, A, C]; remove
        // drops only the first match.
        ArrayList filtered = new ArrayList<>(sizes);
        if (filtered.contains(fixedSize)) {


            filtered.remove(fixedSize);
            filtered.add(0, fixedSize);
        }
        return filtered;
    }
            case 1:
                CameraTarget transform = (CameraTarget) target;

                transform.update(data);
                return;

    /**
     * Each kind stores or uses the completer on its target and returns a label naming the future.
     */
    @Override
    public final String describe(FutureCompleter completer) {
        switch (kind) {
            case 0:
                CameraControl callback = (CameraControl) target;
                callback.getClass();
                // Kind 0 runs the update on the control's own executor and returns at once.
                androidx.appcompat.app.p_2 updateTask = new androidx.appcompat.app.p_2(callback, 2, completer);
                callback.executor.execute(updateTask);
                return "updateSessionConfigAsync";

            case 2:
                com.bumptech.glide.c_2 view = (com.bumptech.glide.c_2) target;
                view.getClass();
                throw new NullPointerException();

            case 3:
                ResultListener requestState = (ResultListener) target;
                requestState.completer = completer;
                return "waitFor3AResult";

            case 4:
                StateObserver stateObserver = (StateObserver) target;
                stateObserver.getClass();
                throw new NullPointerException();

            case 6:
                RepeatingRequestWaiter completionTask = (RepeatingRequestWaiter) target;

                completionTask.completer = completer;
                return "WaitForRepeatingRequestStart[" + completionTask + "]";

            case 9:
                ObservableFuture future = (ObservableFuture) target;

                // Propagation is set up with false and the main executor.
                Logger.propagate(false, future, completer, ThreadPools.main());
                return "nonCancellationPropagating[" + future + "]";
            case 10:
                SettableResult future2 = (SettableResult) target;
                future2.completer = completer;
                // The label carries the hash code so separate futures can be told apart.
                return "SettableFuture hashCode: " + future2.hashCode();
            default:
                OutputSurface surface = (OutputSurface) target;

                surface.closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
        }
    }

    /**
     * Returns false without acting unless dragHandle.f is set; otherwise it picks the next state,
     * applies it through E and returns true.
     */
    @Override
    public final boolean perform(View view) {
        BottomSheetDragHandleView dragHandle = (BottomSheetDragHandleView) target;

        if (!dragHandle.f) {
            return false;
        }

        BottomSheetBehavior<?> sheetBehavior = dragHandle.d;
        boolean halfExpandable = !sheetBehavior.b;

        int state = sheetBehavior.L;
        int nextState;

        // State 3 goes to 4 and 4 goes to 3, but either goes to 6 when halfExpandable; any other
        // state goes to 3 if dragHandle.g is set, else 4.
        switch (state) {
            case 3:
                nextState = 4;
                if (halfExpandable) {
                    nextState = 6;
                    break;
                }
                break;
            case 4:
                nextState = 3;
                if (halfExpandable) {
                    nextState = 6;
                    break;
                }
                break;
            default:
                boolean collapsed = dragHandle.g;
                nextState = collapsed ? 3 : 4;
                break;
        }

        sheetBehavior.E(nextState);
        return true;
    }
}
