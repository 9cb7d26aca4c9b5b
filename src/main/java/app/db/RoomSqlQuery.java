/*
 * Carries SQL text with long arguments as a SupportQuery: bindLong records each value under its
 * 1-based index in a map, and bindTo copies every entry onto the SQLiteProgram when the query
 * runs.
 */
package app.db;

import android.database.sqlite.SQLiteProgram;

import java.util.HashMap;
import java.util.Map;

import sqlite.SupportQuery;

/**
 * A read query with long arguments: acquire(argCount, sql), bindLong(1-based index, value).
 */
public final class RoomSqlQuery implements SupportQuery {
    public final String sql;
    public final Map<Integer, Long> longs = new HashMap<>();

    private RoomSqlQuery(String sql) {
        this.sql = sql;
    }

    public static RoomSqlQuery acquire(int argCount, String sql) {
        return new RoomSqlQuery(sql);
    }

    public void bindLong(int index, long value) {
        longs.put(index, value);
    }

    public void release() {
        // Clearing lets the same object be bound again; binding one index twice keeps only the
        // last value.
        longs.clear();
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SQLiteProgram program) {
        for (Map.Entry<Integer, Long> e : longs.entrySet()) program.bindLong(e.getKey(), e.getValue());
    }
}
