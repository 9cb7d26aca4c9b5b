/*
 * Thin wrapper over a compiled SQLiteStatement: bind values by 1-based index, run executeInsert
 * for the new row id, then close.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled statement of the app database.
 */
public final class SqlStatement {
    public final SQLiteStatement statement;

    public SqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        // Null maps to SQL NULL, because SQLiteStatement.bindString rejects a null value.
        if (value == null) statement.bindNull(index);
        else statement.bindString(index, value);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public void close() {
        statement.close();
    }
}
