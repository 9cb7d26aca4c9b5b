package room;

import com.selviro.ai.database.FeatureAiDatabase;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.SupportDatabase;

/**
 * Tracks writes to the app tables. No screen observes them, so a refresh only clears the pending
 * flag.
 */
public final class InvalidationTracker {
    public final FeatureAiDatabase database;
    public final String[] tableNames;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    public final Runnable refreshRunnable = () -> pendingRefresh.set(false);

    public InvalidationTracker(FeatureAiDatabase database, Map shadowTables, Map viewTables, String... tableNames) {
        this.database = database;
        this.tableNames = tableNames;
    }

    public void syncTriggers(SupportDatabase db) {
    }
}
