/*
 * Runnable that does one database job against the FeatureAiDatabase reached through a Dispatcher's
 * primary field, then reports to a ValueCallback on the thread that ran it. The lookup queries
 * simul_interp_info by id and hands back the first matching row as a SimulInterpInfo, or null when
 * none matches. The insert writes a SimulInterpInfo that carries only the id, inside a
 * transaction, and hands back Boolean.TRUE. An exception from the query or the insert leaves run
 * before the callback, so the caller gets no result in that case.
 */
package app.speech;

import android.database.Cursor;

import dao.SimulInterpDao;
import app.dao.SimulInterpInsertAdapter;
import app.db.RoomSqlQuery;
import app.entity.SimulInterpInfo;
import app.sqlite.SqlStatement;
import app.ui.callback.MultiCallback;
import util.Logger;
import app.widget.support.Dispatcher;

import com.selviro.ai.database.FeatureAiDatabase;


/**
 * The value of kind selects the job: 0 loads one row by id, 1 inserts an id-only row, and any
 * other value does nothing.
 */
public final class DatabaseTask implements Runnable {
    public final int kind;
    public final Object callback;
    public final long id;
    public final Object source;

    /**
     * Short form for the insert job: kind is fixed to 1 and the source is the shared
     * databaseDispatcher from AppHolders.
     */
    public DatabaseTask(long id, MultiCallback multiCallback) {
        this.kind = 1;
        this.source = app.util.AppHolders.databaseDispatcher;
        this.id = id;
        this.callback = multiCallback;
    }

    /**
     * General form; for kinds 0 and 1, source must be a Dispatcher and callback a ValueCallback,
     * because run casts both.
     */
    public DatabaseTask(Object source, Object callback, long id, int kind) {
        this.kind = kind;
        this.source = source;
        this.callback = callback;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Dispatcher dispatcher = (Dispatcher) this.source;
                ValueCallback valueCallback = (ValueCallback) this.callback;
                SimulInterpDao featureDao = ((FeatureAiDatabase) dispatcher.primary).getFeatureDao();
                // getClass() is used only for its null check: a null dao throws
                // NullPointerException here, before any query is built.
                featureDao.getClass();
                // The first argument is the number of bind parameters; bindLong's index is
                // 1-based, so id fills the single placeholder.
                RoomSqlQuery roomSqlQuery = RoomSqlQuery.acquire(1, "SELECT * FROM simul_interp_info WHERE id = ?");
                roomSqlQuery.bindLong(1, this.id);
                ((FeatureAiDatabase) featureDao.database).assertNotSuspendingTransaction();
                Cursor cursor = Logger.query((FeatureAiDatabase) featureDao.database, roomSqlQuery);
                SimulInterpInfo result;
                try {
                    // Columns are found by name, so reading does not depend on the column order
                    // that SELECT * returns.
                    int idIndex = Logger.getColumnIndex(cursor, "id");
                    int titleIndex = Logger.getColumnIndex(cursor, "title");
                    int srcLanguageIndex = Logger.getColumnIndex(cursor, "src_language");
                    int tranLanguageIndex = Logger.getColumnIndex(cursor, "tran_language");
                    int startTimeIndex = Logger.getColumnIndex(cursor, "start_time");
                    int endTimeIndex = Logger.getColumnIndex(cursor, "end_time");
                    int dataIndex = Logger.getColumnIndex(cursor, "data");
                    result = null;
                    // Only the first row is read; with no row, result stays null and the callback
                    // receives null.
                    if (cursor.moveToFirst()) {
                        SimulInterpInfo simulInterpInfo = new SimulInterpInfo();
                        simulInterpInfo.id = cursor.getLong(idIndex);
                        // Text columns go through isNull so that a SQL NULL becomes a Java null;
                        // the long columns are read directly.
                        simulInterpInfo.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        simulInterpInfo.srcLanguage = cursor.isNull(srcLanguageIndex) ? null : cursor.getString(srcLanguageIndex);
                        simulInterpInfo.tranLanguage = cursor.isNull(tranLanguageIndex) ? null : cursor.getString(tranLanguageIndex);
                        simulInterpInfo.startTime = cursor.getLong(startTimeIndex);
                        simulInterpInfo.endTime = cursor.getLong(endTimeIndex);
                        String data = null;
                        if (!cursor.isNull(dataIndex)) {
                            data = cursor.getString(dataIndex);
                        }
                        simulInterpInfo.data = data;
                        result = simulInterpInfo;
                    }
                } finally {
                    // Closing the cursor and releasing the cursor happen even when reading throws;
                    // the callback then never runs.
                    cursor.close();
                    roomSqlQuery.release();
                }
                // This runs after the finally block, so the cursor is already closed when the
                // callback gets the object.
                valueCallback.onResult(result);
                return;
            case 1:
                Dispatcher dispatcher2 = (Dispatcher) this.source;
                ValueCallback valueCallback2 = (ValueCallback) this.callback;
                // getClass() here only checks that the dispatcher is not null.
                dispatcher2.getClass();
                // Only id is set; every other field keeps its Java default when it is bound into
                // the insert.
                SimulInterpInfo simulInterpInfo2 = new SimulInterpInfo();
                simulInterpInfo2.id = this.id;
                SimulInterpDao featureDao2 = ((FeatureAiDatabase) dispatcher2.primary).getFeatureDao();
                ((FeatureAiDatabase) featureDao2.database).assertNotSuspendingTransaction();
                FeatureAiDatabase roomDatabase = (FeatureAiDatabase) featureDao2.database;
                // Room rejects this call on the main thread unless main-thread queries are
                // allowed, so the task belongs on a background thread.
                roomDatabase.assertNotMainThread();
                // setTransactionSuccessful is reached only if executeInsert returns;
                // endTransaction in the outer finally then commits, while an exception makes it
                // roll back.
                roomDatabase.beginTransaction();
                try {
                    // The adapter comes from the dao field named deletionAdapter; it hands out the
                    // compiled statement and takes it back.
                    SimulInterpInsertAdapter insertAdapter = featureDao2.deletionAdapter;
                    SqlStatement statement = insertAdapter.acquireStatement();
                    try {
                        // Both branches bind the same way, so the adapter's kind does not change
                        // what is inserted.
                        switch (insertAdapter.kind) {
                            case 0:
                                insertAdapter.bind(statement, simulInterpInfo2);
                                break;
                            default:
                                insertAdapter.bind(statement, simulInterpInfo2);
                                break;
                        }
                        statement.executeInsert();
                    } finally {
                        // Releasing in finally returns the statement to the adapter even when the
                        // insert throws.
                        insertAdapter.release(statement);
                    }
                    ((FeatureAiDatabase) featureDao2.database).getOpenHelper().getWritableDatabase().setTransactionSuccessful();
                } finally {
                    ((FeatureAiDatabase) featureDao2.database).endTransaction();
                }
                // TRUE is sent only after endTransaction has run, that is, once the row is
                // committed.
                valueCallback2.onResult(Boolean.TRUE);
                return;
            default:
                return;
        }
    }
}
