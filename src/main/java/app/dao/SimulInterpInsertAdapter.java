/*
 * Runs writes on simul_interp_info with one of two statements chosen by kind: 0 inserts or
 * replaces every column, any other kind deletes by id. acquireStatement compiles the SQL on the
 * writable database, bind fills the parameters and release closes the statement. insertAndReturnId
 * chains these inside a transaction and must run off the main thread.
 */
package app.dao;

import app.entity.SimulInterpInfo;
import app.sqlite.SqlStatement;
import com.selviro.ai.database.FeatureAiDatabase;

/**
 * Writes rows of simul_interp_info: kind 0 inserts a whole row (a new id when id is 0), kind 1
 * deletes the row with the info's id.
 */
public final class SimulInterpInsertAdapter {
    public final FeatureAiDatabase database;
    public final int kind;

    public SimulInterpInsertAdapter(FeatureAiDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    public SqlStatement acquireStatement() {
        database.assertNotMainThread();
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid; a non-zero id
        // replaces the row that has it.
        return database.getOpenHelper().getWritableDatabase().compileStatement(kind == 0
                ? "INSERT OR REPLACE INTO `simul_interp_info` (`id`,`title`,`src_language`,`tran_language`,`start_time`,`end_time`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
                : "DELETE FROM `simul_interp_info` WHERE `id` = ?");
    }

    public void bind(SqlStatement statement, SimulInterpInfo info) {
        statement.bindLong(1, info.id);
        // The delete statement has only the id parameter, so binding stops here.
        if (kind != 0) return;
        statement.bindString(2, info.title);
        statement.bindString(3, info.srcLanguage);
        statement.bindString(4, info.tranLanguage);
        statement.bindLong(5, info.startTime);
        statement.bindLong(6, info.endTime);
        statement.bindString(7, info.data);
    }

    public void release(SqlStatement statement) {
        statement.close();
    }

    /**
     * Inserts in a transaction; returns the new row id.
     */
    public long insertAndReturnId(SimulInterpInfo info) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            SqlStatement statement = acquireStatement();
            long id;
            try {
                bind(statement, info);
                id = statement.executeInsert();
            } finally {
                release(statement);
            }
            // The transaction is marked successful only after the insert returns; if it throws,
            // endTransaction rolls back.
            database.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }
}
