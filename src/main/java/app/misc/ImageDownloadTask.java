package app.misc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.selviro.ai.ui.WebActivity;
import com.selviro.aitrans.R;

import app.ui.callback.DispatchingObserver;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.Logger;

/**
 * Downloads a URL on the AsyncTask background thread, using one OkHttpClient shared by all tasks.
 * The response body is streamed into a timestamped jpg in the app's external pictures folder. On
 * the main thread the result is then sent to `Logger.scanFile`, and the `WebActivity` behind the
 * callback is told. Errors are logged rather than thrown, so the result only carries a success
 * flag.
 */
public final class ImageDownloadTask extends AsyncTask<Void, Void, DownloadResult> {

    public final Context context;
    public final String url;
    public final DispatchingObserver callback;
    /**
     * Static so every task reuses one client and its connection pool.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public ImageDownloadTask(Context context, String url, DispatchingObserver callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final DownloadResult doInBackground(Void... params) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        Response response = null;
        File imageFile = null;
        // Stays false unless the copy loop runs to the end.
        boolean saved = false;

        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            response = client.newCall(request).execute();

            // A non-2xx response becomes an IOException, so it takes the same logged failure path
            // as network errors.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }

            inputStream = response.body().source().inputStream();

            File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Named `image_` plus the current millisecond time, so two downloads in the same
            // millisecond would target the same file.
            imageFile = new File(picturesDir, "image_" + System.currentTimeMillis() + ".jpg");
            outputStream = new FileOutputStream(imageFile);

            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies in 4096-byte chunks until `read` returns -1. If this fails partway, the
            // partial file stays on disk with `saved` false.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            saved = true;
        } catch (IOException e) {
            Logger.error("DownloadImage", "Error: " + e.getMessage());
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (IOException e) {
                Logger.error("DownloadImage", "Error closing streams" + e.getMessage());
            }
        }

        // Success needs the whole body written to the file.
        return new DownloadResult(imageFile, saved);
    }

    /**
     * This runs on the main thread. The file is handed to Logger.scanFile only when it exists.
     */
    @Override
    public final void onPostExecute(DownloadResult result) {
        if (result.success && result.file != null && result.file.exists()) {
            Logger.scanFile(context, result.file);
        }
        if (callback != null) {
            // Assumes the observer's target is a `WebActivity`; any other target throws
            // `ClassCastException` here.
            WebActivity activity = (WebActivity) callback.target;
            Logger.debug(activity.tag, "onDownloadFinished isSuccess " + result.success);
            // A toast appears only on success; a failed download shows nothing to the user.
            if (result.success) {
                Logger.showToast(activity, activity.getString(R.string.image_save_success_tip));
            }
        }
    }
}
