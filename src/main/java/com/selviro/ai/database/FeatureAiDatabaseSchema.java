/*
 * Creates and drops the single simul_interp_info table on a given SupportDatabase. The statements
 * use IF NOT EXISTS and IF EXISTS, so repeating either call is harmless.
 */
package com.selviro.ai.database;

import com.selviro.ai.database.FeatureAiDatabase_Impl;

import sqlite.SupportDatabase;

/**
 * The schema of the app database (table simul_interp_info).
 */
public final class FeatureAiDatabaseSchema {
    public final FeatureAiDatabase_Impl database;

    public FeatureAiDatabaseSchema(FeatureAiDatabase_Impl database) {
        this.database = database;
    }

    public void createAllTables(SupportDatabase db) {
        // With AUTOINCREMENT, ids are never reused after a delete. start_time and end_time are NOT
        // NULL, while data is nullable text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `simul_interp_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, "
                + "`src_language` TEXT, `tran_language` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `data` TEXT)");
    }

    public void dropAllTables(SupportDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `simul_interp_info`");
    }
}
