package app.dispatch;

import android.content.Context;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.selviro.ai.data.ASRData;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.ImageBrowseActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.SimulInterpShowActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.aitrans.R;

import java.util.ArrayList;
import java.util.List;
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
import app.databinding.AiChatBinding;
import app.databinding.AiDrawBinding;
import app.databinding.ConvTranslationBinding;
import app.databinding.SimulInterpBinding;
import app.dialog2.PermissionDialogFragment;
import app.executor.ThreadPools;
import app.function.Mapper;
import app.processing.OutputEdge;
import app.processing.OutputSurface;
import app.processing.SettableResult;
import app.processing.SurfaceOutputKey;
import app.resolution.SizeFilter;
import app.session.RepeatingRequestWaiter;
import app.speech.AsrEngine;
import app.task.TaskCallback;
import app.transform.GeometryUtils;
import app.ui.callback.AIHomeActionListener;
import app.ui.callback.MultiCallback;
import app.ui.callback.UserInfoCallback2;
import app.view.ViewAction;
import app.widget.support.Dispatcher;

/**
 * Like ActionDispatcher, kind picks the branch in onResult, g and describe. The remaining methods
 * ignore kind and cast target to the one type each of them expects.
 */
public final class EventDispatcher implements FutureResolver, androidx.lifecycle.c0_2, Mapper, SizeFilter, FrameAnalyzer,
        TransformationListener, ViewAction, androidx.activity.result.a_2, TaskCallback {
    public final int kind;
    public final Object target;

    public EventDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(boolean permissionsGranted) {
        // Kind 25 saves the current image, 28 takes a photo, and any other kind picks a photo. The
        // dialog is closed first in every case.
        switch (kind) {
            case 25:
                ImageBrowseActivity activity = (ImageBrowseActivity) ((MultiCallback) target).target;
                PermissionDialogFragment dialog = activity.permissionDialog;
                if (dialog.isShowing()) {
                    dialog.dismissSafely(false, false);
                }
                if (permissionsGranted) {
                    activity.saveImage(activity.currentImage);
                }
                return;
            case 28:
                UserInfoCallback2 userInfoCallback = (UserInfoCallback2) ((MultiCallback) target).target;
                PermissionDialogFragment dialog2 = userInfoCallback.activity.permissionDialog;
                if (dialog2.isShowing()) {

                    dialog2.dismissQuietly();
                }
                if (permissionsGranted) {

                    UserInfoActivity.takePhoto(userInfoCallback.activity);
                }
                return;
            default:
                Dispatcher userInfoAdapter = (Dispatcher) target;
                UserInfoCallback2 userInfoCallback2 = (UserInfoCallback2) userInfoAdapter.secondary;

                PermissionDialogFragment dialog3 = userInfoCallback2.activity.permissionDialog;

                if (dialog3.isShowing()) {
                    dialog3.dismissQuietly();
                }
                if (permissionsGranted) {

                    UserInfoActivity.pickPhoto(userInfoCallback2.activity);
                }
        }
    }

    @Override
    public final void analyze(ImageFrame frame) {
        FrameAnalyzer target = (FrameAnalyzer) this.target;
        FrameAnalysisDefaults option = FrameAnalysis.DEFAULTS;
        target.analyze(frame);
    }

    @Override
    public final void b(Object obj) {
        AIHomeActivity aiHomeActivity = (AIHomeActivity) target;
        int i = AIHomeActivity.REQUEST_CODE;

        String encryptedData = (String) obj;
        if (com.bumptech.glide.e_2.e0(encryptedData)) {
            aiHomeActivity.getString(R.string.auth_fail);
            aiHomeActivity.onAuthFailed();
            return;
        }
        // The loading state is shown before the request is sent, and the error path reports to the
        // same listener.
        aiHomeActivity.showLoading();

        androidx.appcompat.widget.b0_2 deviceSDK = com.bumptech.glide.c_2.e;
        AIHomeActionListener listener = new AIHomeActionListener(aiHomeActivity, 3);
        if (com.bumptech.glide.e_2.e0(encryptedData)) {
            return;
        }
        // The request needs at least three comma-separated fields, and any beyond the third are
        // ignored. split drops trailing empty strings, so "a,b," gives two parts and reports error
        // 1.
        String[] parts = encryptedData.split(",");
        if (parts.length < 3) {
            listener.onError(1);
            return;
        }
        deviceSDK.i(parts[0], parts[1], parts[2], listener);
    }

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
            // Worked example: rotation 90 with offset 0 becomes 90, or -90 when mirrored, which
            // normalizes to 270.
            int displayRotation = rotation - entry.getKey().rotationOffset;


            int relativeRotation = entry.getKey().mirrored ? -displayRotation : displayRotation;

            RectF normalizedRect = GeometryUtils.NORMALIZED_RECT;
            // Adding 360 before the second modulo keeps negative values in 0 to 359, so -90
            // becomes 270 and 450 becomes 90.
            int rotationDegree = (relativeRotation % 360 + 360) % 360;


            entry.getValue().updateTransformation(rotationDegree, -1);
        }
    }

    @Override
    public final ArrayList filter(ArrayList sizes) {
        Size fixedSize = (Size) target;
        FrameAnalysisDefaults sizeRule = FrameAnalysis.DEFAULTS;
        // The input list is copied and never modified.
        ArrayList filtered = new ArrayList<>(sizes);
        // The fixed size moves to the front if it is present, otherwise the order is unchanged.
        // For example [A, B, C] with C fixed becomes [C, A, B]. remove drops only the first
        // occurrence.
        if (filtered.contains(fixedSize)) {


            filtered.remove(fixedSize);
            filtered.add(0, fixedSize);
        }
        return filtered;
    }

    @Override
    public final void g(Object data) {
        // Kinds 20 and 21 show speech results and 23 through 26 refresh lists; any other kind just
        // hands the list to the show adapter.
        switch (kind) {
            case 1:
                CameraTarget transform = (CameraTarget) target;

                transform.update(data);
                return;
            case 20:
                AIChatActivity activity = (AIChatActivity) target;
                int i = AIChatActivity.REQUEST_CODE;


                ASRData asrData = (ASRData) data;


                ((AiChatBinding) activity.binding).inputText.setText(asrData.getText());

                // Every result overwrites the input text, but only state 2 resets input, queues
                // the engine task and sends the text, so a partial result is never sent.
                if (asrData.getState() == 2) {


                    activity.resetInputState();

                    AsrEngine editor = activity.viewModel.asrEngine;
                    editor.getClass();
                    com.google.android.material.textfield.h_2 saveTask = new com.google.android.material.textfield.h_2(6, editor);
                    editor.executor.execute(saveTask);

                    activity.sendMessage(asrData.getText());
                }
                return;
            case 21:
                AIDrawActivity activity2 = (AIDrawActivity) target;
                int j = AIDrawActivity.REQUEST_CODE;


                ASRData asrData2 = (ASRData) data;
                ((AiDrawBinding) activity2.binding).inputText.setText(asrData2.getText());

                if (asrData2.getState() == 2) {

                    activity2.resetInputState();

                    AsrEngine editor2 = activity2.viewModel.asrEngine;
                    editor2.getClass();
                    com.google.android.material.textfield.h_2 saveTask2 = new com.google.android.material.textfield.h_2(6, editor2);
                    editor2.executor.execute(saveTask2);
                    activity2.sendMessage(asrData2.getText());
                }
                return;
            case 23:
                AuthPayActivity activity3 = (AuthPayActivity) target;
                List payList = (List) data;
                int k = AuthPayActivity.REQUEST_CODE;

                activity3.updateList(payList);
                return;
            case 24:
                ConvTranslationActivity activity4 = (ConvTranslationActivity) target;
                List conversationList = (List) data;
                activity4.messageAdapter.setData(conversationList);
                int currentSize = conversationList.size();
                // The call on recyclerView runs only when the item count changes, so same-size
                // refreshes leave the list where it is.
                if (activity4.lastItemCount != currentSize) {
                    activity4.lastItemCount = currentSize;
                    ((ConvTranslationBinding) activity4.binding).recyclerView.e0(currentSize);
                }
                return;
            case 26:
                SimulInterpActivity activity5 = (SimulInterpActivity) target;
                List interpList = (List) data;
                int l = SimulInterpActivity.REQUEST_CODE;
                // Null and empty both hide the list (4 is INVISIBLE) and show the empty view. A
                // null list still reaches adapter.setData.
                if (interpList == null) {
                    ((SimulInterpBinding) activity5.binding).listContainer.setVisibility(4);
                    ((SimulInterpBinding) activity5.binding).emptyView.setVisibility(0);
                } else {
                    activity5.getClass();
                    if (interpList.isEmpty()) {
                        ((SimulInterpBinding) activity5.binding).listContainer.setVisibility(4);
                        ((SimulInterpBinding) activity5.binding).emptyView.setVisibility(0);
                    } else {
                        ((SimulInterpBinding) activity5.binding).listContainer.setVisibility(0);
                        ((SimulInterpBinding) activity5.binding).emptyView.setVisibility(8);
                        // A start time of 0 means not yet recorded. It is taken from element 0,
                        // and the label shows the last element's time minus it; for times [1000,
                        // 4000] that is 3000. If element 0's time is itself 0, this runs again
                        // next update.
                        if (activity5.startTime == 0) {


                            SimulInterpListItem end = (SimulInterpListItem) interpList.get(0);


                            SimulInterpListItem start = (SimulInterpListItem) interpList.get(interpList.size() - 1);

                            activity5.startTime = end.getTime();

                            ((SimulInterpBinding) activity5.binding).durationText.setText(com.bumptech.glide.e_2.r(start.getTime() - activity5.startTime));
                        }
                    }
                }
                activity5.adapter.setData(interpList);
                if (interpList != null) {
                    ((SimulInterpBinding) activity5.binding).recyclerView.e0(interpList.size());
                    return;
                }
                return;
            default:
                SimulInterpShowActivity activity6 = (SimulInterpShowActivity) target;
                List bubbleList = (List) data;

                activity6.adapter.setData(bubbleList);
        }
    }

    @Override
    public final String describe(FutureCompleter completer) {
        // Kinds 3, 6, 10 and the default store the completer on the target for it to complete
        // later. Kinds 0 and 9 pass it to an executor task or to Logger.propagate.
        switch (kind) {
            case 0:
                CameraControl callback = (CameraControl) target;
                callback.getClass();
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

                Logger.propagate(false, future, completer, ThreadPools.main());
                return "nonCancellationPropagating[" + future + "]";
            case 10:
                SettableResult future2 = (SettableResult) target;
                future2.completer = completer;
                return "SettableFuture hashCode: " + future2.hashCode();
            default:
                OutputSurface surface = (OutputSurface) target;

                surface.closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
        }
    }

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

        // Using BottomSheetBehavior states: expanded (3) toggles to collapsed (4) and collapsed to
        // expanded, but both go to half-expanded (6) when halfExpandable. Any other state picks 3
        // or 4 from dragHandle.g.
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
