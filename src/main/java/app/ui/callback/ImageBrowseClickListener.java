package app.ui.callback;

import android.os.Build;
import android.view.View;

import app.dialog2.MessageDialogFragment;
import com.selviro.ai.ui.ImageBrowseActivity;
import com.selviro.aitrans.R;

/**
 * Kind 0 closes the image browser; any other kind saves the current image.
 */
public final class ImageBrowseClickListener implements View.OnClickListener {
    public final ImageBrowseActivity activity;
    public final int kind;
    public ImageBrowseClickListener(ImageBrowseActivity act, int n){
        kind = n;
        activity = act;
    }
    @Override
    public void onClick(View view) {
        ImageBrowseActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                break;
            default:
                int granted = 0;
                if (app.util.AppUtils.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    granted = 1;
                }
                // Up to Android 11 saving needs the write permission first
                if (granted == 0 && Build.VERSION.SDK_INT <= 30) {
                    String string2 = activity.getString(R.string.storage_permission_write_prompt);
                    // Confirming this dialog runs MultiCallback kind 6, which requests the write
                    // permission. From API 31 on, or once the permission is granted, the image is
                    // saved directly.
                    MultiCallback callback = new MultiCallback(6, activity);
                    MessageDialogFragment messageDialogFragment = activity.tipDialog;
                    if (!messageDialogFragment.p()) {
                        messageDialogFragment.iconRes = 0;
                        messageDialogFragment.showCancel = true;
                        messageDialogFragment.title = activity.getString(R.string.tip);
                        messageDialogFragment.message = string2;
                        messageDialogFragment.listener = callback;
                        messageDialogFragment.a0(activity.getSupportFragmentManager(), activity.tag);
                    }
                } else {
                    activity.saveImage(activity.imageUri);
                }
                break;
        }
    }
}
