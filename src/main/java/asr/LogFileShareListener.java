/*
 * Shares a tapped log file as plain text through the system chooser, using the file name as
 * subject and chooser title. Only the last MAX_SHARED bytes are sent. A read failure shows its
 * message as a toast and shares nothing.
 */
package asr;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.callback.ItemCallback;
import util.Logger;

/**
 * Log file row tap (kind 12, target the LogFileActivity): shares the file's text (its last 100 KB)
 * through the system share sheet.
 */
public final class LogFileShareListener implements ItemCallback {
    private static final int MAX_SHARED = 100 * 1024;
    public final int kind;
    public final Activity target;

    public LogFileShareListener(int kind, Activity target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object item) {
        // The item must be a File, or the cast throws.
        File file = (File) item;
        String text;
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            // Only the tail is kept. For a 150 KB file, from is 153600 - 102400 = 51200; files up
            // to 100 KB start at 0.
            int from = Math.max(0, bytes.length - MAX_SHARED);
            text = new String(bytes, from, bytes.length - from, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.showToast(target, String.valueOf(e.getMessage()));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        send.putExtra(Intent.EXTRA_TEXT, text);
        target.startActivity(Intent.createChooser(send, file.getName()));
    }
}
