/*
 * Serves RecordListActivity in three roles chosen by kind: audio picker result, record list
 * observer and language pick handler. A picked uri shows the non-cancelable import dialog, then
 * importAudio runs on RecordStore.EXECUTOR. Back on the UI thread, the dialog is dismissed and a
 * failure is toasted. reload then queues a RecordTask with code 1, whose LoadCallback feeds the
 * view model this class observes.
 */
package listener;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.aitrans.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import core.RecordTask;
import core.RecordStore;
import core.RecordStoreHolder;
import record.RecordInfo;
import util.Logger;
import viewmodel.LoadCallback;

/**
 * Record list callbacks: 0 the picked audio (copied into the records folder and added to the list),
 * 1 the records observer, 2 the language picked for a new recording.
 */
public final class RecordListCallback implements ActivityResultCallback<Uri>, Observer<Object> {
    public final RecordListActivity activity;
    public final int kind;

    public RecordListCallback(RecordListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        // A null uri means the picker closed without a choice, so no dialog is shown and nothing
        // is queued.
        if (uri == null) return;
        RecordListActivity a = activity;
        if (!a.importDialog.isAdded()) {
            a.importDialog.setCancelable(false);
            a.importDialog.show(a.getSupportFragmentManager(), a.tag);
        }
        Context context = a.getApplicationContext();
        RecordStore.EXECUTOR.execute(() -> {
            RecordInfo info = importAudio(context, uri);
            a.runOnUiThread(() -> {
                a.importDialog.dismissSafely(true, false);
                if (info == null) Logger.showToast(a, a.getString(R.string.record_import_failed));
                reload(a);
            });
        });
    }

    @Override
    public final void onChanged(Object value) {
        List<?> records = (List<?>) value;
        activity.adapter.setList(records);
        // A null list goes to the adapter as is and shows the empty placeholder, the same as an
        // empty list.
        activity.binding.llNoRecord.setVisibility(records == null || records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void onLanguageSelected(LanguageListItem item) {
        activity.selectedLanguage = item.getLang();
        activity.startActivity(new Intent(activity, RecordActivity.class).putExtra("lang", item.getLang()));
    }

    public static void reload(RecordListActivity a) {
        if (a.viewModel != null) {
            RecordStore.EXECUTOR.execute(new RecordTask(RecordStoreHolder.INSTANCE, new LoadCallback(a.viewModel, 0), 1));
        }
    }

    /** Copies the audio behind uri into the records folder and stores it; null when that fails. */
    static RecordInfo importAudio(Context context, Uri uri) {
        RecordStore store = RecordStoreHolder.INSTANCE;
        store.init(context);
        String name = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
        } catch (RuntimeException e) {
            Logger.warn("RecordListCallback", "name of " + uri + ": " + e);
        }
        // A missing or blank display name falls back to the uri's last path segment, or to "audio"
        // when there is none.
        if (name == null || name.trim().isEmpty()) name = uri.getLastPathSegment() == null ? "audio" : uri.getLastPathSegment();
        int dot = name.lastIndexOf('.');
        // The extension, dot included, is kept only when the dot isn't the first character and the
        // suffix is at most six characters: "talk.m4a" keeps ".m4a", while ".hidden" and
        // "a.verylong" keep none.
        String ext = dot > 0 && name.length() - dot <= 6 ? name.substring(dot) : "";
        long now = System.currentTimeMillis();
        File file = new File(store.getRecordDir(), "imp_" + now + ext);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null; turning that into an IOException sends it through
            // the same cleanup as a copy error.
            if (in == null) throw new IOException("no stream");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException | RuntimeException e) {
            Logger.error("RecordListCallback", "import " + uri + ": " + e);
            // The partial copy is deleted, so a failed copy leaves no file behind in the records
            // folder.
            file.delete();
            return null;
        }
        RecordInfo info = new RecordInfo();
        // The record's name drops the last extension even when that extension was too long to keep
        // on the file, so "a.verylong" is named "a".
        info.name = dot > 0 ? name.substring(0, dot) : name;
        info.path = file.getAbsolutePath();
        info.createTime = now;
        info.text = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(info.path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration tag stores 0; a non-numeric tag throws NumberFormatException,
            // which the catch below logs, leaving durationMs unchanged.
            info.durationMs = d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            Logger.warn("RecordListCallback", "duration of " + file + ": " + e);
        } finally {
            try {
                // release is declared to throw IOException on newer API levels, so both that and
                // runtime errors are swallowed here.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        // Only a positive insert result counts as stored; otherwise null makes onActivityResult
        // toast the failure.
        return store.insert(info) > 0 ? info : null;
    }
}
