/*
 * Long-press handler for the web page that offers to save images. It asks the WebView what was
 * pressed; for an image, or an image inside a link, it takes the image URL. It either downloads
 * the image with ImageDownloadTask or, when write-storage permission is missing on Android 11 or
 * lower, first shows the activity's tip dialog with a URL-carrying Dispatcher as its confirm
 * listener. It returns true only for images, so other long presses keep their default handling.
 */
package app.ui.callback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import app.dialog2.MessageDialogFragment;
import util.Logger;
import app.misc.ImageDownloadTask;
import app.util.PathUtils;
import app.widget.support.Dispatcher;
import app.util.AppUtils;
import com.selviro.ai.ui.WebActivity;
import com.selviro.aitrans.R;

public final class WebLongClickListener implements View.OnLongClickListener {
    public final WebActivity activity;

    public WebLongClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        WebView.HitTestResult hitTestResult = activity.binding.webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String url = hitTestResult.getExtra();
            Logger.debug(activity.tag, PathUtils.concat("url ", url));
            //检查有没有存储权限，没有则获得
            boolean hasPermission = AppUtils.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            // The missing permission is asked about only up to API 30; on newer versions the
            // download starts even without it.
            if (!hasPermission && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                String msg = activity.getString(R.string.storage_permission_write_prompt);
                Dispatcher downloadOnConfirm = new Dispatcher(activity, 21, url);
                MessageDialogFragment dialog = activity.tipDialog;
                // A dialog that is already showing is not reconfigured, so a second long press
                // does not replace the URL it holds.
                if (!dialog.isShowing()) {
                    dialog.iconRes = 0;
                    dialog.showCancel = true;
                    dialog.title = activity.getString(R.string.tip);
                    dialog.message = msg;
                    dialog.listener = downloadOnConfirm;
                    dialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
            } else {
                // The download result is reported to a DispatchingObserver with mode 1.
                DispatchingObserver observer = new DispatchingObserver(1, activity);
                new ImageDownloadTask(activity, url, observer).execute();
            }
            result = true;
        }
        return result;
    }
}
