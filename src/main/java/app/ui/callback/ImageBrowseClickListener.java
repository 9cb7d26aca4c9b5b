/*
 * Handles clicks in the image browser by the kind given at construction: kind 0 closes the
 * activity and any other kind saves the shown image. On Android 11 or lower without storage write
 * permission, a tip dialog explains the need first. Its buttons go to a MultiCallback of kind 6,
 * which asks for the permission. Otherwise the image at imageUri is saved at once.
 */
package app.ui.callback;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import app.dialog2.MessageDialogFragment;
import com.selviro.ai.ui.ImageBrowseActivity;
import com.selviro.aitrans.R;

public final class ImageBrowseClickListener implements View.OnClickListener {
    public final ImageBrowseActivity activity;
    public final int kind;
    public ImageBrowseClickListener(ImageBrowseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        ImageBrowseActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                break;
            default:
                boolean granted = false;
                // Any result other than PERMISSION_GRANTED leaves granted false.
                if (app.util.AppUtils.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
                // Up to Android 11 saving needs the write permission first
                if (!granted && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    String writePermissionTip = activity.getString(R.string.storage_permission_write_prompt);
                    // Kind 6 makes MultiCallback.onConfirm show the permission hint and request
                    // WRITE_EXTERNAL_STORAGE, while its onCancel does nothing.
                    MultiCallback callback = new MultiCallback(6, activity);
                    MessageDialogFragment dialog = activity.tipDialog;
                    // The dialog is a shared activity field, so repeated taps while it is showing
                    // are skipped rather than adding the same fragment twice.
                    if (!dialog.isAdded()) {
                        dialog.iconRes = 0;
                        dialog.showCancel = true;
                        dialog.title = activity.getString(R.string.tip);
                        dialog.message = writePermissionTip;
                        dialog.listener = callback;
                        dialog.show(activity.getSupportFragmentManager(), activity.tag);
                    }
                } else {
                    // On Android 12 and later this branch runs whether or not the write permission
                    // is granted.
                    activity.saveImage(activity.imageUri);
                }
                break;
        }
    }
}
