/*
 * Long-press handler for an image row in the drawing chat. It either saves the row's file at once,
 * or it first asks the user about storage write access through the activity's shared message
 * dialog. The DrawLlmCallbacks listener held by the adapter supplies the activity, and with no
 * listener the press is not handled.
 */
package app.ui.adapter;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.aitrans.R;

import java.io.File;

import app.dialog2.MessageDialogFragment;
import app.ui.callback.DrawLlmCallbacks;
import app.widget.support.Dispatcher;
import app.util.AppUtils;
import util.Logger;

public final class ChatItemLongClickListener implements View.OnLongClickListener {
    public final AIChatListItem item;
    public final ChatListAdapter adapter;

    public ChatItemLongClickListener(ChatListAdapter adapter, AIChatListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        DrawLlmCallbacks listener = (DrawLlmCallbacks) adapter.itemListener;
        if (listener == null) {
            return false;
        }
        AIDrawActivity aiDrawActivity = listener.activity;
        boolean granted = AppUtils.checkSelfPermission(aiDrawActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        // Saving goes ahead when the write permission is granted, or on any SDK above R (30),
        // where the permission result is ignored.
        if (granted || Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            Logger.saveImage(aiDrawActivity, new File(item.getFilePath()));
            Logger.showToast(aiDrawActivity, aiDrawActivity.getString(R.string.image_save_success_tip));
            return true;
        }
        String writePermissionTip = aiDrawActivity.getString(R.string.storage_permission_write_prompt);
        Dispatcher saveImageCallback = new Dispatcher(listener, 14, item);
        MessageDialogFragment dialog = aiDrawActivity.messageDialog;
        // The activity shares one dialog instance, so it is set up and shown only when it is not
        // already added, because showing an added fragment again would throw. The press counts as
        // handled either way.
        if (!dialog.isAdded()) {
            dialog.iconRes = 0;
            dialog.showCancel = true;
            dialog.title = aiDrawActivity.getString(R.string.tip);
            dialog.message = writePermissionTip;
            dialog.listener = saveImageCallback;
            dialog.show(aiDrawActivity.getSupportFragmentManager(), aiDrawActivity.tag);
        }
        return true;
    }
}
