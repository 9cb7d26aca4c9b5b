/*
 * Bridges the SQLite open lifecycle to the schema delegate: a fresh file gets all tables built,
 * and a version change drops every table and rebuilds it, so stored rows are not carried across.
 */
package room;

import com.selviro.ai.database.FeatureAiDatabaseSchema;

import sqlite.SupportDatabase;

/**
 * Creates or upgrades the schema through the database's delegate when SQLite opens the file.
 */
public final class OpenHelperWithCallback {
    /**
     * The platform helper compares this with the file's stored version, and a lower stored value
     * triggers onUpgrade.
     */
    public static final int VERSION = 1;
    public final OpenHelperConfiguration configuration;
    public final FeatureAiDatabaseSchema delegate;

    public OpenHelperWithCallback(OpenHelperConfiguration configuration, FeatureAiDatabaseSchema delegate) {
        this.configuration = configuration;
        this.delegate = delegate;
    }

    public void onCreate(SupportDatabase db) {
        delegate.createAllTables(db);
    }

    public void onUpgrade(SupportDatabase db, int oldVersion, int newVersion) {
        delegate.dropAllTables(db);
        delegate.createAllTables(db);
    }
}
