package sqlite;

import android.database.sqlite.SQLiteProgram;

/**
 * A SQL query with its arguments bound when it is run.
 */
public interface SupportQuery {
    String getSql();

    void bindTo(SQLiteProgram program);
}
