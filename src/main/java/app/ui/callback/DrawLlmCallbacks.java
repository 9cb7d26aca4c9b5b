/*
 * Handles the drawing model's replies and the list updates of the drawing screen. Each reply
 * carries the session id as its tag. Image bytes are saved as a PNG named after that id, then
 * addDrawItem runs on the main thread with the file path and text, or with the error text if
 * saving failed. Status 2 or an error sets sessionFinished. As the list observer, it resubmits the
 * items and scrolls down after a short delay; openImage shows a saved picture in
 * ImageBrowseActivity.
 */
package app.ui.callback;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMResult;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.ImageBrowseActivity;
import com.selviro.aitrans.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import androidx.lifecycle.Observer;

/**
 * AI drawing: writes each generated image to a file and puts it in place of the row's placeholder,
 * shows the list as it changes, and opens a tapped picture.
 */
public final class DrawLlmCallbacks implements LLMCallbacks, Observer<Object> {
    public final AIDrawActivity activity;

    public DrawLlmCallbacks(AIDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLLMResult(LLMResult result, Object tag) {
        // The tag is the sid the request was sent with.
        String sid = (String) tag;
        byte[] image = result.getImage();
        // A result without image bytes only updates the finished flag.
        if (image != null && image.length > 0) {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // storage is used instead.
            if (dir == null) dir = activity.getFilesDir();
            // One file per session id: sid abc gives ai_draw_abc.png, and a second image in the
            // same session overwrites it.
            File file = new File(dir, "ai_draw_" + sid + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(image);
                // The row is filled only after the bytes are written, and try-with-resources
                // closes the stream on both paths.
                show(sid, file.getAbsolutePath(), result.getContent() == null ? "" : result.getContent());
            } catch (IOException e) {
                Log.e(activity.tag, "save image failed " + e.getMessage());
                // A failed write still replaces the placeholder, with an empty path and the error
                // text.
                show(sid, "", activity.getString(R.string.generate_error_content));
            }
        }
        // Status 2 marks the last result of the session.
        if (result.getStatus() == 2) activity.sessionFinished = true;
    }

    @Override
    public final void onLLMError(LLMError error, Object tag) {
        Log.w(activity.tag, "errCode:" + error.getErrCode() + " errDesc:" + error.getErrMsg());
        show((String) tag, "", activity.getString(R.string.generate_error_content));
        activity.sessionFinished = true;
    }

    /** Rows change on the main thread, after the sending click has put the placeholder the answer replaces. */
    private void show(String sid, String filePath, String msg) {
        activity.runOnUiThread(() -> activity.viewModel.addDrawItem(sid, filePath, msg));
    }

    @Override
    public final void onLLMEvent(LLMEvent event, Object tag) {
        Log.w(activity.tag, event.getEventID() + " " + event.getEventMsg());
    }

    @Override
    public final void onChanged(Object items) {
        // The observer is typed Object, so the items are cast to a raw List for submitList.
        activity.adapter.submitList((List) items);
        // The 100 ms delay gives the adapter time to apply the new list before scrolling.
        activity.handler.postDelayed(activity.scrollToBottomRunnable, 100);
    }

    public final void openImage(AIChatListItem item) {
        String path = item.getFilePath();
        // Rows with no saved image, such as failed ones, open nothing.
        if (TextUtils.isEmpty(path)) return;
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        intent.putExtra("uri", Uri.fromFile(new File(path)));
        activity.startActivity(intent);
    }
}
