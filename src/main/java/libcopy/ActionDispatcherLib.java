// Out-of-build library-internal code moved verbatim from app/dispatch/ActionDispatcher.java (no app code creates these branches).
package libcopy;

import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import app.camera.CompleterConsumer;
import app.camera.TextureSurfaceProvider;
import app.camera2.CameraSession;
import app.camera2.SurfaceRequestHolder;
import app.camera2.ZoomState;
import app.capture.Scheduler;
import app.concurrent.FutureCompleter;
import app.concurrent.FutureResolver;
import app.executor.MainThreadExecutor;
import app.executor.ThreadPools;
import app.future.FutureCallbackRunnable;
import app.future.FutureChain;
import app.startup.CameraInitTask;
import app.storage.SimulInterpDao;
final class ActionDispatcherLib {

    /**
     * Dispatches on type: each branch casts target and payload to what its job needs and returns a
     * label that names the operation. Most branches start a job that receives completeToFuture so
     * that job can complete the future later. A target or payload of the wrong class throws
     * ClassCastException.
     */
    @Override
    public final String describe(FutureCompleter completeToFuture) {
        switch (type) {
            case 0:
                TimeoutDefaults provider = (TimeoutDefaults) target;
                Scheduler scheduler = (Scheduler) payload;

                // The getClass() call on provider throws NullPointerException for a null target
                // before anything is submitted to the scheduler.
                provider.getClass();

                scheduler.submit(new StillCaptureTask(provider, completeToFuture));
                return "submitStillCapture";

            case 1:
                ZoomController controller = (ZoomController) target;
                ZoomState zoomState = (ZoomState) payload;

                controller.getClass();
                DispatchRunnable applyZoomRunnable = new DispatchRunnable(controller, completeToFuture, zoomState, 1);

                // Zoom changes run on the controller's own executor, not on the calling thread.
                controller.executor.execute(applyZoomRunnable);

                return "setZoomRatio";

            case 3:
                CameraSession wrapper = (CameraSession) target;
                Context context = (Context) payload;

                java.util.concurrent.Executor executor = wrapper.executor;
                // The start time comes from the monotonic elapsedRealtime clock and is read before
                // the task is queued, so any wait in the executor falls after it.
                long startTime = android.os.SystemClock.elapsedRealtime();

                CameraInitTask task =
                        new CameraInitTask(wrapper,
                                context,
                                executor,
                                completeToFuture,
                                startTime, 1);
                executor.execute(task);

                return "CameraX initInternal";

            case 4:
                SurfaceRequestHolder holder = (SurfaceRequestHolder) target;
                AtomicReference<FutureCompleter> connection = (AtomicReference<FutureCompleter>) payload;
                int count = SurfaceRequestHolder.instanceCount;

                holder.getClass();

                // The future is not completed here: the completer is stored in the shared
                // reference for whoever holds it. The label carries the holder's hashCode to tell
                // instances apart.
                connection.set(completeToFuture);
                return "SurfaceRequest-surface-recreation(" + holder.hashCode() + ")";

            case 5:
                SimulInterpDao helper = (SimulInterpDao) target;
                androidx.appcompat.app.h_2 mainThreadCallback = (androidx.appcompat.app.h_2) payload;

                ((Executor) helper.executor).execute(new DispatchRunnable(helper, mainThreadCallback, completeToFuture, 6));
                return "InternalImageProcessor#process " + mainThreadCallback.hashCode();

            case 6:
                androidx.camera.lifecycle.c_2 wrapper2 = (androidx.camera.lifecycle.c_2) target;
                CameraSession initMethod = (CameraSession) payload;

                // The chain built from wrapper2.c and the listener on it are set up while holding
                // the lock on wrapper2.a.
                synchronized (wrapper2.a) {
                    FutureChain present = FutureChain.from(wrapper2.c);
                    MainThreadExecutor executor2 = ThreadPools.main();
                    // Both the transform and its completion listener run on the main-thread
                    // executor.
                    FutureChain transform = present.transform(
                            new DispatchingObserver(2, initMethod),
                            executor2);

                    Response service = new Response(wrapper2,
                            completeToFuture,
                            initMethod, 4, 0);
                    MainThreadExecutor listenerExecutor = ThreadPools.main();
                    transform.addListener(new FutureCallbackRunnable(transform, service), listenerExecutor);

                    return "ProcessCameraProvider-initializeCameraX";
                }
            // Type 2 and every value not listed above land here, so any such type needs a
            // TextureSurfaceProvider target and a Surface payload.
            default:
                TextureSurfaceProvider adapter = (TextureSurfaceProvider) target;
                Surface surface = (Surface) payload;

                adapter.getClass();
                Logger.debug("TextureViewImpl", "Surface set on Preview.");
                SurfaceRequestHolder request = adapter.holder;
                MainThreadExecutor mainExecutor = ThreadPools.main();

                // The surface is handed over on the main executor, and the CompleterConsumer given
                // completeToFuture is what finishes the future.
                request.provideSurface(surface, mainExecutor, new CompleterConsumer(1, completeToFuture));

                return "provideSurface[request=" + adapter.holder + " surface=" + surface + "]";
        }
    }
}
