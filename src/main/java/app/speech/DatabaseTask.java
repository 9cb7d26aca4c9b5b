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
 * other value runs a timeout check on a surface-list future.
 */
public final class DatabaseTask implements Runnable {
    public final int kind;
    public final Object callback;
    public final long id;
    public final Object source;

    /**
     * This constructor always builds a kind 1 insert task with the fixed source d_3.
     */
    public DatabaseTask(long j, MultiCallback multiCallback) {
        this.kind = 1;
        this.source = app.util.AppHolders.databaseDispatcher;
        this.id = j;
        this.callback = multiCallback;
    }

    public DatabaseTask(Object obj, Object obj2, long j, int i) {
        this.kind = i;
        this.source = obj;
        this.callback = obj2;
        this.id = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        long j = this.id;
        Object obj = this.callback;
        Object obj2 = this.source;
        switch (i) {
            case 0:
                Dispatcher dispatcher = (Dispatcher) obj2;
                ValueCallback valueCallback = (ValueCallback) obj;
                SimulInterpDao featureDao = ((FeatureAiDatabase) dispatcher.primary).getFeatureDao();
                featureDao.getClass();
                RoomSqlQuery roomSqlQuery = RoomSqlQuery.acquire(1, "SELECT * FROM simul_interp_info WHERE id = ?");
                roomSqlQuery.bindLong(1, j);
                ((FeatureAiDatabase) featureDao.database).assertNotSuspendingTransaction();
                // A transaction in progress must not be suspended; the assertion on the line above
                // enforces this.
                Cursor query = Logger.query((FeatureAiDatabase) featureDao.database, roomSqlQuery);
                SimulInterpInfo result;
                try {
                    int columnIndex = Logger.getColumnIndex(query, "id");
                    int columnIndex2 = Logger.getColumnIndex(query, "title");
                    int columnIndex3 = Logger.getColumnIndex(query, "src_language");
                    int columnIndex4 = Logger.getColumnIndex(query, "tran_language");
                    int columnIndex5 = Logger.getColumnIndex(query, "start_time");
                    int columnIndex6 = Logger.getColumnIndex(query, "end_time");
                    int columnIndex7 = Logger.getColumnIndex(query, "data");
                    result = null;
                    // With no matching row, result stays null and the callback receives null.
                    if (query.moveToFirst()) {
                        SimulInterpInfo simulInterpInfo = new SimulInterpInfo();
                        simulInterpInfo.id = query.getLong(columnIndex);
                        // Nullable text columns map to null instead of throwing on a NULL cell.
                        simulInterpInfo.title = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                        simulInterpInfo.srcLanguage = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                        simulInterpInfo.tranLanguage = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                        // Time columns are read as long; a NULL there reads as 0.
                        simulInterpInfo.startTime = query.getLong(columnIndex5);
                        simulInterpInfo.endTime = query.getLong(columnIndex6);
                        String data = null;
                        if (!query.isNull(columnIndex7)) {
                            data = query.getString(columnIndex7);
                        }
                        simulInterpInfo.data = data;
                        result = simulInterpInfo;
                    }
                } finally {
                    // Closing the cursor and releasing the query happen even when reading throws;
                    // the callback then never runs.
                    query.close();
                    roomSqlQuery.release();
                }
                valueCallback.onResult(result);
                return;
            case 1:
                Dispatcher dispatcher2 = (Dispatcher) obj2;
                ValueCallback valueCallback2 = (ValueCallback) obj;
                dispatcher2.getClass();
                SimulInterpInfo simulInterpInfo2 = new SimulInterpInfo();
                // Only id is set; every other column takes the default value of a new
                // SimulInterpInfo.
                simulInterpInfo2.id = j;
                SimulInterpDao featureDao2 = ((FeatureAiDatabase) dispatcher2.primary).getFeatureDao();
                ((FeatureAiDatabase) featureDao2.database).assertNotSuspendingTransaction();
                FeatureAiDatabase roomDatabase = (FeatureAiDatabase) featureDao2.database;
                // This throws when called on the main thread, so the task must run on a background
                // executor.
                roomDatabase.assertNotMainThread();
                roomDatabase.beginTransaction();
                try {
                    SimulInterpInsertAdapter insertAdapter = featureDao2.insertAdapter;
                    SqlStatement acquireStatement = insertAdapter.acquireStatement();
                    try {
                        switch (insertAdapter.kind) {
                            case 0:
                                insertAdapter.bind(acquireStatement, simulInterpInfo2);
                                break;
                            default:
                                insertAdapter.bind(acquireStatement, simulInterpInfo2);
                                break;
                        }
                        acquireStatement.executeInsert();
                    } finally {
                        // The statement goes back to the adapter even when the insert throws.
                        insertAdapter.release(acquireStatement);
                    }
                    ((FeatureAiDatabase) featureDao2.database).getOpenHelper().getWritableDatabase().setTransactionSuccessful();
                } finally {
                    ((FeatureAiDatabase) featureDao2.database).endTransaction();
                }
                // TRUE is reported only when no exception escaped; a failure skips the callback
                // and leaves this run().
                valueCallback2.onResult(Boolean.TRUE);
                return;
            default:
                return;
        }
    }
}
