/*
 * Keeps recordings as rows of an SQLite table, with their audio files in a folder under the app's
 * files directory. init must run before anything else, because it builds the helper and the folder
 * path that every other method uses. The query, insert, update and delete methods are synchronized
 * on the store, so work from EXECUTOR and from other threads does not interleave. queryRecord is
 * the asynchronous form and hands a RecordTask of kind 2 to EXECUTOR; the rest run on the caller's
 * thread. read turns each cursor row back into a RecordInfo.
 */
package core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.speech.ValueCallback;
import record.RecordInfo;

/**
 * The record store: table record_info of ai_record.db and the audio folder files/records. Its work
 * runs on EXECUTOR; init(context) opens it (the record view models do).
 */
public final class RecordStore {
    /**
     * One thread, so submitted tasks run one at a time in the order they were queued.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private SQLiteOpenHelper helper;
    private File dir;

    public synchronized void init(Context context) {
        // A second call returns at once, so the context from the first call is the one kept.
        if (helper != null) return;
        // The application context is preferred so the helper does not hold on to an activity; the
        // passed context is used only when that is null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dir = new File(app.getFilesDir(), "records");
        helper = new SQLiteOpenHelper(app, "ai_record.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs the first time the database is opened. id is assigned automatically, and
                // duration and create_time must be given, while the text columns may be null.
                db.execSQL("CREATE TABLE record_info (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lang TEXT, "
                        + "path TEXT, duration INTEGER NOT NULL, create_time INTEGER NOT NULL, text TEXT, summary TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The folder the recordings are kept in. */
    public synchronized File getRecordDir() {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public void queryRecord(long id, ValueCallback callback) {
        // The callback receives the RecordInfo, or null for an unknown id, on the executor thread
        // rather than the main thread.
        EXECUTOR.execute(new RecordTask(this, callback, 2, id, null));
    }

    public synchronized ArrayList<RecordInfo> queryAll() {
        ArrayList<RecordInfo> list = new ArrayList<>();
        // Newest rows come first, since ids only grow. The cursor is closed by try-with-resources
        // even if read throws.
        try (Cursor c = helper.getReadableDatabase().query("record_info", null, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) list.add(read(c));
        }
        return list;
    }

    public synchronized RecordInfo query(long id) {
        try (Cursor c = helper.getReadableDatabase().query("record_info", null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return c.moveToFirst() ? read(c) : null;
        }
    }

    /** Inserts the record and gives it its new id. */
    public synchronized long insert(RecordInfo info) {
        ContentValues v = new ContentValues();
        v.put("name", info.name);
        v.put("lang", info.lang);
        v.put("path", info.path);
        v.put("duration", info.durationMs);
        v.put("create_time", info.createTime);
        v.put("text", info.text);
        v.put("summary", info.summary);
        // SQLiteDatabase.insert returns -1 on failure, and that -1 is what both info.id and the
        // return value then hold.
        info.id = helper.getWritableDatabase().insert("record_info", null, v);
        return info.id;
    }

    public synchronized boolean updateSummary(long id, String summary) {
        ContentValues v = new ContentValues();
        v.put("summary", summary);
        // True only if a row changed, so an unknown id gives false.
        return helper.getWritableDatabase().update("record_info", v, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /** Deletes the row and its audio file. */
    public synchronized boolean delete(long id) {
        RecordInfo info = query(id);
        if (info == null) return false;
        // The file is removed first, and the row is deleted whether or not that file existed.
        // query takes the same lock, which Java locks allow because they are reentrant.
        if (info.path != null) new File(info.path).delete();
        return helper.getWritableDatabase().delete("record_info", "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    private static RecordInfo read(Cursor c) {
        RecordInfo r = new RecordInfo();
        r.id = c.getLong(c.getColumnIndexOrThrow("id"));
        r.name = c.getString(c.getColumnIndexOrThrow("name"));
        r.lang = c.getString(c.getColumnIndexOrThrow("lang"));
        r.path = c.getString(c.getColumnIndexOrThrow("path"));
        r.durationMs = c.getLong(c.getColumnIndexOrThrow("duration"));
        r.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
        r.text = c.getString(c.getColumnIndexOrThrow("text"));
        r.summary = c.getString(c.getColumnIndexOrThrow("summary"));
        return r;
    }
}
