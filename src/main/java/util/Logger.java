/*
 * Static helpers shared across the app: log calls turn any message into text with String.valueOf,
 * so a null message logs as "null". The class also shows toasts, copies an image into the shared
 * Pictures collection, reads cursor columns, and builds paths for log files. Those paths depend on
 * AppGlobals.context being set; before that, the log directory is an empty string and file
 * prefixes carry only the day.
 */
package util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.util.AppGlobals;
import com.selviro.ai.database.FeatureAiDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sqlite.SupportQuery;

/**
 * The app's one log/toast/view/cursor helper. Every log call in the
 * program points here.
 */
public class Logger {
    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void trace(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /** Logs a status code: 0 as info, anything else as a warning. */
    public static void logCode(String msg, int code, String tag) {
        // The code is appended to the message, so "open " with code 3 logs "open 3" as a warning.
        if (code == 0) {
            info(tag, msg + code);
        } else {
            warn(tag, msg + code);
        }
    }

    public static void showToast(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** ViewBindings.findChildViewById. */
    public static View findChildViewById(View rootView, int id) {
        return AppGlobals.findChildViewById(rootView, id);
    }

    /** Lets the media store index a file that was written to shared storage. */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Copies an image file into the gallery (Pictures) and indexes it; false when the copy failed. */
    public static boolean saveImage(Context context, File file) {
        String name = file.getName();
        // The type comes only from the name's ending, ignoring case: "a.PNG" gives image/png, and
        // any other name is treated as JPEG.
        String mime = name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
        try (InputStream in = new FileInputStream(file)) {
            // From API 29 the file goes through a media store insert with a relative path, so no
            // direct access to the public directory is needed.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null row from the resolver means nothing was created, and there is nothing to
                // write.
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    copy(in, out);
                }
                return true;
            }
            // Older releases write straight into the public Pictures folder; the mkdirs result is
            // ignored, so a missing folder shows up as an IOException when the output stream is
            // opened.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File target = new File(dir, name);
            try (OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
            // A direct write is not indexed on its own, so the scan is what makes it appear in the
            // gallery.
            scanFile(context, target);
            return true;
        } catch (IOException | RuntimeException e) {
            error("Logger", "saveImage failed: " + e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks until read returns -1; the caller owns both streams and closes
        // them.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Room's DBUtil.query. */
    public static Cursor query(FeatureAiDatabase db, SupportQuery query) {
        // The second argument is null, so the query runs without a cancellation signal.
        return db.query(query, null);
    }

    /** Room's CursorUtil.getColumnIndexOrThrow. */
    public static int getColumnIndex(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index < 0) {
            // Retries with the backtick-quoted name, so a column reported as `id` is still found
            // when asked for as id.
            index = cursor.getColumnIndex("`" + name + "`");
        }
        if (index < 0) {
            throw new IllegalArgumentException("column '" + name + "' does not exist");
        }
        return index;
    }

    /** Directory of the log files (app-specific external files, "log"); "" before the app context is known. */
    public static String getLogDir() {
        Context context = AppGlobals.context;
        if (context == null) {
            return "";
        }
        // External app files are preferred; when that storage is unavailable the directory falls
        // back to internal files.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "log");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Prefix for a log file of that day: the log directory plus the date, e.g. ".../log/20240131_". */
    public static String formatDate(Date date) {
        String dir = getLogDir();
        // Locale.ROOT keeps the yyyyMMdd digits in ASCII whatever the device language, so file
        // names sort the same way everywhere.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date) + "_";
        return dir.isEmpty() ? day : dir + File.separator + day;
    }
}
