/*
 * Thin wrapper over one platform SQLiteDatabase that forwards transactions and statements. Queries
 * bind their own typed arguments through a cursor factory instead of string selection arguments.
 */
package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import app.sqlite.SqlStatement;

/**
 * The open SQLite database of the app, with queries whose arguments are bound as typed values.
 */
public final class SupportDatabase {
    public final SQLiteDatabase db;

    public SupportDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return db.isWriteAheadLoggingEnabled();
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        db.beginTransactionNonExclusive();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public SqlStatement compileStatement(String sql) {
        return new SqlStatement(db.compileStatement(sql));
    }

    /**
     * Same as the signalled form, but with a null signal, so the query cannot be cancelled.
     */
    public Cursor query(SupportQuery query) {
        return queryWithSignal(query, null);
    }

    public Cursor queryWithSignal(SupportQuery query, CancellationSignal signal) {
        // The factory gets the compiled program before the cursor exists, so bindTo fills every
        // placeholder there; the empty string array passes no positional arguments.
        return db.rawQueryWithFactory((database, driver, table, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, table, program);
        }, query.getSql(), new String[0], null, signal);
    }
}
