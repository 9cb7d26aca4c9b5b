/*
 * Adapts the platform SQLiteOpenHelper to SupportOpenHelper: create and upgrade calls are
 * forwarded to the callback with a wrapped database, and getWritableDatabase returns the same kind
 * of wrapper.
 */
package sqliteframework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import room.OpenHelperWithCallback;
import sqlite.SupportDatabase;
import sqlite.SupportOpenHelper;

/**
 * SupportOpenHelper over the platform SQLiteOpenHelper.
 */
public final class FrameworkOpenHelper implements SupportOpenHelper {
    public final OpenHelperWithCallback callback;
    public final SQLiteOpenHelper helper;
    private SupportDatabase wrapped;

    public FrameworkOpenHelper(Context context, String name, OpenHelperWithCallback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.callback = callback;
        // The cursor factory is null and the version is the callback's constant; the last two
        // constructor flags are not read.
        this.helper = new SQLiteOpenHelper(context, name, null, OpenHelperWithCallback.VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    /**
     * Keeps one wrapper per database object: a new wrapper is made only when the platform hands
     * over a different instance, and the lock keeps callbacks and callers from racing on the
     * field.
     */
    private synchronized SupportDatabase wrap(SQLiteDatabase db) {
        if (wrapped == null || wrapped.db != db) wrapped = new SupportDatabase(db);
        return wrapped;
    }

    @Override
    public SupportDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }
}
