/*
 * Handles the result of a permission request as a TaskCallback, where type picks one of four
 * branches and each branch casts target and payload to the types it expects. Every branch first
 * closes the activity's permission dialog if it is showing, so the dialog goes away whether or not
 * permission was given. On a grant, type 8 copies a chat item's file into the system gallery and
 * shows a toast. Type 9 launches a settings Intent, type 10 calls accept or reject on an
 * ActionCallback, and any other type starts an image download in a WebActivity.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.WebActivity;
import com.selviro.aitrans.R;

import java.io.File;

import util.Logger;
import prompts.PermissionPrompt;
import app.dialog2.PermissionDialogFragment;
import app.misc.ImageDownloadTask;
import app.task.TaskCallback;
import app.ui.callback.ActionCallback;
import app.ui.callback.DispatchingObserver;
import app.ui.callback.DrawLlmCallbacks;
import app.widget.support.Dispatcher;

public final class ActionDispatcher implements TaskCallback {
    /**
     * Only 8, 9 and 10 have their own cases, and every other value, including 0 or a negative one,
     * takes the image-download branch.
     */
    public final int type;
    /**
     * This is a Dispatcher for type 8, type 9 and the default branch, and a PermissionPrompt for
     * type 10; a mismatched object throws ClassCastException inside onResult.
     */
    public final Object target;
    /**
     * This is an AIChatListItem for type 8, an Intent for type 9, an ActionCallback for type 10
     * and an image URL String otherwise.
     */
    public final Object payload;

    public ActionDispatcher(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onResult(boolean allGranted) {
        switch (type) {
            case 8:
                Dispatcher dispatcher = (Dispatcher) target;
                AIChatListItem item = (AIChatListItem) payload;
                DrawLlmCallbacks callbacks = (DrawLlmCallbacks) dispatcher.secondary;
                PermissionDialogFragment dialog = callbacks.activity.permissionDialog;
                // The check sits before the grant test, so a denial still closes the dialog.
                if (dialog.isShowing()) {
                    dialog.dismissSafely(false, false);
                }
                // Nothing is saved on denial, and the dialog has already been handled above.
                if (allGranted) {
                    Context context = callbacks.activity;
                    context.getClass();
                    String filePath = item.getFilePath();
                    File file = new File(filePath);
                    // 保存到系统相册
                    Logger.saveImage(context, file);
                    // 弹 toast 提示
                    Logger.showToast(context, context.getString(R.string.image_save_success_tip));
                }
                return;
            case 9:
                Dispatcher dispatcher2 = (Dispatcher) target;
                Intent settingsIntent = (Intent) payload;
                AIHomeActivity aiHomeActivity = (AIHomeActivity) dispatcher2.secondary;
                PermissionDialogFragment dialog2 = aiHomeActivity.permissionDialog;
                if (dialog2.isShowing()) {
                    dialog2.dismissQuietly();
                }
                if (allGranted) {
                    // The settings Intent is launched only when every permission was granted.
                    aiHomeActivity.permissionLauncher.launch(settingsIntent);
                }
                return;
            case 10:
                PermissionPrompt prompt = (PermissionPrompt) target;
                ActionCallback dialogResultListener = (ActionCallback) payload;
                AIHomeActivity aiHomeActivity2 = (AIHomeActivity) prompt.activity;
                PermissionDialogFragment dialog3 = aiHomeActivity2.permissionDialog;
                if (dialog3.isShowing()) {
                    dialog3.dismissQuietly();
                }
                // Type 10 always notifies the listener, with onAccept on a grant and onReject
                // otherwise.
                if (allGranted) dialogResultListener.onAccept();
                else dialogResultListener.onReject();
                return;
            default:
                Dispatcher dispatcher3 = (Dispatcher) target;
                String imageUrl = (String) payload;
                WebActivity webActivity = (WebActivity) dispatcher3.secondary;
                PermissionDialogFragment dialog4 = webActivity.permissionDialog;
                if (dialog4.isShowing()) {
                    dialog4.dismissSafely(false, false);
                }
                if (allGranted) {
                    // The DispatchingObserver, built with kind 1 and the WebActivity, is handed to
                    // the download task as its callback.
                    DispatchingObserver callback = new DispatchingObserver(1, webActivity);
                    new ImageDownloadTask(webActivity, imageUrl, callback)
                            .execute();
                }
        }
    }
}
