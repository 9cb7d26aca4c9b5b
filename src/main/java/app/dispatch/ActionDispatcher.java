package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.view.Surface;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.WebActivity;
import com.selviro.aitrans.R;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import app.camera.CompleterConsumer;
import app.camera.TextureSurfaceProvider;
import app.camera2.CameraSession;
import app.camera2.Logger;
import app.camera2.SurfaceRequestHolder;
import app.camera2.ZoomState;
import app.capture.Scheduler;
import app.common.Response;
import app.concurrent.FutureCompleter;
import app.concurrent.FutureResolver;
import app.dialog2.PermissionDialogFragment;
import app.executor.MainThreadExecutor;
import app.executor.ThreadPools;
import app.future.FutureCallbackRunnable;
import app.future.FutureChain;
import app.misc.ImageDownloadTask;
import app.startup.CameraInitTask;
import app.storage.SimulInterpDao;
import app.task.TaskCallback;
import app.ui.callback.ActionCallback;
import app.ui.callback.DispatchingObserver;
import app.ui.callback.DrawLlmCallbacks;
import app.widget.support.Dispatcher;

/**
 * One object stands in for several callbacks; type picks the branch in each method, and target and
 * payload are cast to whatever that branch expects, so a type paired with the wrong objects fails
 * with ClassCastException.
 */
public final class ActionDispatcher implements FutureResolver, TaskCallback {
    public final int type;
    public final Object target;
    public final Object payload;

    public ActionDispatcher(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onResult(boolean allGranted) {
        // Type 8 saves a chat image, 9 launches a settings intent, 10 forwards the outcome to a
        // listener, and every other value downloads a web image. Each branch closes the permission
        // dialog whether or not permission was granted; only the follow-up step depends on
        // allGranted.
        switch (type) {
            case 8:
                Dispatcher adapter = (Dispatcher) target;
                AIChatListItem item = (AIChatListItem) payload;
                DrawLlmCallbacks fragment = (DrawLlmCallbacks) adapter.secondary;


                PermissionDialogFragment dialog = fragment.activity.permissionDialog;
                if (dialog.isShowing()) {

                    dialog.dismissSafely(false, false);
                }

                if (allGranted) {
                    Context context = fragment.activity;
                    // getClass() throws NullPointerException here if the activity is null, before
                    // any file work starts.
                    context.getClass();
                    String filePath = item.getFilePath();


                    // new File throws NullPointerException if the item has no file path.
                    File file = new File(filePath);

                    // 保存到系统相册
                    Logger.saveToGallery(context, file);
                    // 弹 toast 提示
                    Logger.showToast(context, context.getString(R.string.image_save_success_tip));
                }

                return;
            case 9:
                Dispatcher adapter2 = (Dispatcher) target;
                Intent settingsIntent = (Intent) payload;
                AIHomeActivity aiHomeActivity = (AIHomeActivity) adapter2.secondary;


                PermissionDialogFragment dialog2 = ((AIHomeActivity) adapter2.secondary).permissionDialog;


                if (dialog2.isShowing()) {
                    dialog2.dismissQuietly();
                }

                if (allGranted) {
                    aiHomeActivity.settingsLauncher.a(settingsIntent);
                }
                return;
            case 10:
                Response recorder = (Response) target;
                ActionCallback dialogResultListener = (ActionCallback) payload;
                AIHomeActivity aiHomeActivity2 = (AIHomeActivity) recorder.activity;

                PermissionDialogFragment dialog3 = aiHomeActivity2.permissionDialog;


                if (dialog3.isShowing()) {

                    dialog3.dismissQuietly();
                }

                // This is the only branch that also reports a denial; the others do nothing when
                // permission is refused.
                if (allGranted) dialogResultListener.onAccept();
                else dialogResultListener.onReject();

                return;
            default:
                // Any type other than 8, 9 or 10 lands here, so the target must be a Dispatcher
                // whose secondary is a WebActivity.
                Dispatcher imagePreviewAdapter = (Dispatcher) target;
                String imageUrl = (String) payload;
                WebActivity webActivity = (WebActivity) imagePreviewAdapter.secondary;

                PermissionDialogFragment dialog4 = webActivity.permissionDialog;

                if (dialog4.isShowing()) {
                    dialog4.dismissSafely(false, false);
                }
                if (allGranted) {

                    WebActivity activity2 = webActivity;
                    activity2.getClass();
                    DispatchingObserver callback = new DispatchingObserver(1, activity2);
                    new ImageDownloadTask(activity2, imageUrl, callback)
                            .execute();
                }
        }
    }

    @Override
    public final String describe(FutureCompleter completeToFuture) {
        // Each case hands completeToFuture to work that completes it later and returns a label for
        // that work; none of them completes it directly.
        switch (type) {
            case 0:
                TimeoutDefaults provider = (TimeoutDefaults) target;
                Scheduler scheduler = (Scheduler) payload;

                provider.getClass();

                scheduler.submit(new StillCaptureTask(provider, completeToFuture));
                return "submitStillCapture";

            case 1:
                ZoomController controller = (ZoomController) target;
                ZoomState zoomState = (ZoomState) payload;

                controller.getClass();
                DispatchRunnable applyZoomRunnable = new DispatchRunnable(controller, completeToFuture, zoomState, 1);

                controller.executor.execute(applyZoomRunnable);

                return "setZoomRatio";

            case 3:
                CameraSession wrapper = (CameraSession) target;
                Context context = (Context) payload;

                java.util.concurrent.Executor executor = wrapper.executor;
                // Taken on the calling thread before the task is queued, from a monotonic clock
                // that wall-clock changes do not affect.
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

                // Nothing is completed here; the completer is parked in the shared reference for
                // its holder to complete later. The hash code in the label tells requests apart.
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

                // Reading wrapper2.c and chaining onto it happen under wrapper2.a, so other code
                // holding the same lock sees either the old state or the fully chained one.
                synchronized (wrapper2.a) {
                    FutureChain present = FutureChain.from(wrapper2.c);
                    MainThreadExecutor executor2 = ThreadPools.main();
                    FutureChain transform = present.transform(
                            new DispatchingObserver(2, initMethod),
                            executor2);

                    Response service = new Response(wrapper2,
                            completeToFuture,
                            initMethod, 4, 0);
                    MainThreadExecutor listenerExecutor = ThreadPools.main();
                    // The listener runs on the main thread and passes the transformed result to
                    // the Response, which holds completeToFuture.
                    transform.addListener(new FutureCallbackRunnable(transform, service), listenerExecutor);

                    return "ProcessCameraProvider-initializeCameraX";
                }
            default:
                TextureSurfaceProvider adapter = (TextureSurfaceProvider) target;
                Surface surface = (Surface) payload;

                adapter.getClass();
                Logger.debug("TextureViewImpl", "Surface set on Preview.");
                SurfaceRequestHolder request = adapter.holder;
                MainThreadExecutor mainExecutor = ThreadPools.main();

                // The surface result is delivered on the main thread to a CompleterConsumer, which
                // completes the future.
                request.provideSurface(surface, mainExecutor, new CompleterConsumer(1, completeToFuture));

                return "provideSurface[request=" + adapter.holder + " surface=" + surface + "]";
        }
    }
}
