/*
 * Routes callbacks from the permission flow, the activity-result API and LiveData to specific
 * Android screens. After closing the permission dialog, onResult starts saving an image, taking a
 * photo or picking a photo, but only when permission was granted. onActivityResult expects a
 * comma-separated string, splits it into three fields and passes them, with an
 * AIHomeActionListener, to a shared device object. onChanged writes speech-recognition text into
 * the chat or drawing input and sends it once recognition ends. It also refreshes list-backed
 * screens such as payment, conversation and interpretation, scrolling them to the newest entry.
 */
package app.dispatch;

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

import android.view.View;

import java.util.List;

import databinding.AIChatBinding;
import databinding.AIDrawBinding;
import databinding.ConvTranslationBinding;
import app.databinding.SimulInterpBinding;
import app.dialog2.PermissionDialogFragment;
import service.AsrManager;
import app.task.TaskCallback;
import app.ui.callback.AIHomeActionListener;
import app.ui.callback.MultiCallback;
import app.ui.callback.UserInfoCallback2;
import app.widget.support.Dispatcher;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

/**
 * Like ActionDispatcher, kind picks the branch in onResult, onChanged and describe. The remaining methods
 * ignore kind and cast target to the one type each of them expects.
 */
public final class EventDispatcher implements Observer<Object>, ActivityResultCallback, TaskCallback {
    /**
     * onResult gives its own branch to 25 and 28, and onChanged to 20, 21, 23, 24 and 26, while
     * any other value goes to each method's default branch.
     */
    public final int kind;
    /**
     * Its required type depends on the method and the kind, as each branch casts it; a mismatch
     * throws ClassCastException.
     */
    public final Object target;

    public EventDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(boolean permissionsGranted) {
        switch (kind) {
            case 25:
                // For kind 25 the target is a MultiCallback whose own target must be the
                // ImageBrowseActivity.
                ImageBrowseActivity browseActivity = (ImageBrowseActivity) ((MultiCallback) target).target;
                PermissionDialogFragment dialog = browseActivity.permissionDialog;
                if (dialog.isShowing()) {
                    dialog.dismissSafely(false, false);
                }
                if (permissionsGranted) {
                    // On a grant the image saved is the one at the activity's current imageUri.
                    browseActivity.saveImage(browseActivity.imageUri);
                }
                return;
            case 28:
                // For kind 28 the MultiCallback wraps a UserInfoCallback2, and its activity owns
                // the dialog.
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
                // Any kind other than 25 and 28 expects a Dispatcher whose secondary is a
                // UserInfoCallback2.
                Dispatcher dispatcher = (Dispatcher) target;
                UserInfoCallback2 userInfoCallback2 = (UserInfoCallback2) dispatcher.secondary;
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
    public final void onActivityResult(Object obj) {
        // Ignores kind, so the target must be an AIHomeActivity and the result must be a String.
        AIHomeActivity aiHomeActivity = (AIHomeActivity) target;
        String encryptedData = (String) obj;
        // When the string is empty, onAuthFailed runs and no loading indicator is ever shown.
        if (app.util.AppUtils.isEmpty(encryptedData)) {
            aiHomeActivity.getString(R.string.auth_fail);
            aiHomeActivity.onAuthFailed();
            return;
        }
        // Loading is shown before the fields are parsed, so the listener is left to handle the
        // outcome.
        aiHomeActivity.showLoading();

        androidx.appcompat.widget.b0_2 deviceSDK = app.util.AppGlobals.e;
        AIHomeActionListener listener = new AIHomeActionListener(aiHomeActivity, 3);
        if (app.util.AppUtils.isEmpty(encryptedData)) {
            return;
        }
        // At least three fields are required. For example, "a,b,c" passes a, b and c in that
        // order, while "a,b" reports error 1 to the listener, and any fields after the third are
        // ignored.
        String[] parts = encryptedData.split(",");
        if (parts.length < 3) {
            listener.onError(1);
            return;
        }
        // The first three fields go, in order, to i on the AppGlobals.e instance along with the
        // listener.
        deviceSDK.i(parts[0], parts[1], parts[2], listener);
    }

    @Override
    public final void onChanged(Object data) {
        switch (kind) {
            case 20:
                AIChatActivity chatActivity = (AIChatActivity) target;
                ASRData asrData = (ASRData) data;
                ((AIChatBinding) chatActivity.binding).etInput.setText(asrData.getText());
                // State 2 ends voice input. The input is reset, a RunnableDispatcher of kind 6 is
                // queued on the manager's own executor, and the final text is sent.
                if (asrData.getState() == 2) {
                    chatActivity.resetInputState();
                    AsrManager asrManager = chatActivity.viewModel.asrManager;
                    app.dispatch.RunnableDispatcher stopTask = new app.dispatch.RunnableDispatcher(6, asrManager);
                    asrManager.executor.execute(stopTask);
                    chatActivity.sendMessage(asrData.getText());
                }
                return;
            case 21:
                AIDrawActivity drawActivity = (AIDrawActivity) target;
                ASRData drawAsrData = (ASRData) data;
                ((AIDrawBinding) drawActivity.binding).etInput.setText(drawAsrData.getText());

                // The drawing screen follows the same final-state sequence as kind 20.
                if (drawAsrData.getState() == 2) {
                    drawActivity.resetInputState();
                    AsrManager drawAsrManager = drawActivity.viewModel.asrManager;
                    app.dispatch.RunnableDispatcher drawStopTask = new app.dispatch.RunnableDispatcher(6, drawAsrManager);
                    drawAsrManager.executor.execute(drawStopTask);
                    drawActivity.sendMessage(drawAsrData.getText());
                }
                return;
            case 23:
                AuthPayActivity payActivity = (AuthPayActivity) target;
                List payList = (List) data;
                // The list is passed on as delivered, with no filtering here.
                payActivity.showCharges(payList);
                return;
            case 24:
                ConvTranslationActivity convActivity = (ConvTranslationActivity) target;
                List conversationList = (List) data;
                convActivity.adapter.submitList(conversationList);
                // The view scrolls only when the size changes. For example, going from 4 to 5
                // items scrolls to position 5, but a re-emitted list of the same 5 items does not,
                // because lastItemCount keeps the last size seen.
                int currentSize = conversationList.size();
                if (convActivity.lastItemCount != currentSize) {
                    convActivity.lastItemCount = currentSize;
                    ((ConvTranslationBinding) convActivity.binding).rvConv.smoothScrollToPosition(currentSize);
                }
                return;
            case 26:
                SimulInterpActivity interpActivity = (SimulInterpActivity) target;
                List interpList = (List) data;
                // Null and empty both hide the list and show the empty view. A null list still
                // reaches adapter.setData.
                if (interpList == null) {
                    ((SimulInterpBinding) interpActivity.binding).rvContent.setVisibility(View.INVISIBLE);
                    ((SimulInterpBinding) interpActivity.binding).tvTip.setVisibility(View.VISIBLE);
                } else {
                    interpActivity.getClass();
                    if (interpList.isEmpty()) {
                        ((SimulInterpBinding) interpActivity.binding).rvContent.setVisibility(View.INVISIBLE);
                        ((SimulInterpBinding) interpActivity.binding).tvTip.setVisibility(View.VISIBLE);
                    } else {
                        ((SimulInterpBinding) interpActivity.binding).rvContent.setVisibility(View.VISIBLE);
                        ((SimulInterpBinding) interpActivity.binding).tvTip.setVisibility(View.GONE);
                        // A startTime of 0 means no start time has been recorded yet. The first
                        // non-empty list sets it from the first item and shows last time minus
                        // start, so items at 1000 and 4000 show formatTime(3000), and later lists
                        // skip this label update.
                        if (interpActivity.startTime == 0) {
                            SimulInterpListItem first = (SimulInterpListItem) interpList.get(0);
                            SimulInterpListItem last = (SimulInterpListItem) interpList.get(interpList.size() - 1);
                            interpActivity.startTime = first.getTime();
                            ((SimulInterpBinding) interpActivity.binding).tvRecordTime.setText(app.util.AppUtils.formatTime(last.getTime() - interpActivity.startTime));
                        }
                    }
                }
                // This runs on every path, including a null list.
                interpActivity.resultAdapter.submitList(interpList);
                if (interpList != null) {
                    ((SimulInterpBinding) interpActivity.binding).rvContent.smoothScrollToPosition(interpList.size());
                    return;
                }
                return;
            default:
                // Any other kind expects a SimulInterpShowActivity and only submits the list to
                // its adapter.
                SimulInterpShowActivity showActivity = (SimulInterpShowActivity) target;
                List bubbleList = (List) data;
                showActivity.adapter.submitList(bubbleList);
        }
    }
}
