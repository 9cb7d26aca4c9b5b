/*
 * Concrete database that supplies the open helper, invalidation tracker, migration and converter
 * metadata, and a lazily created SimulInterpDao. The open helper wraps the configuration and a
 * schema object bound to this instance. The DAO is built once per database with double-checked
 * locking.
 */
package com.selviro.ai.database;

import android.content.Context;


import dao.SimulInterpDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import room.InvalidationTracker;
import room.OpenHelperConfiguration;
import room.OpenHelperWithCallback;

import sqlite.SupportOpenHelper;

import sqliteframework.FrameworkOpenHelper;

import app.input.DensityUtils;

public final class FeatureAiDatabase_Impl extends FeatureAiDatabase {

    public volatile SimulInterpDao _featureDao;

    @Override
    public final SupportOpenHelper
    createOpenHelper(OpenHelperConfiguration configuration) {

        // The schema object receives this database, tying it to the instance being opened.
        final OpenHelperWithCallback _openCallback = new OpenHelperWithCallback(configuration, new FeatureAiDatabaseSchema(this));
        final Context context = configuration.context;
        DensityUtils.checkNotNullParameter(context, "context");
        final String name = configuration.name;
        // Context and name come straight from the configuration; the two trailing flags are passed
        // as false.
        return new FrameworkOpenHelper(context, name, _openCallback, false, false);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {

        // Two empty maps plus the single name simul_interp_info are the tracker's inputs.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "simul_interp_info");
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // A zero-length array gives an empty fixed-size list; the argument is not read.
        return Arrays.asList(new app.util.AppUtils[0]);
    }



    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }



    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // SimulInterpDao is listed with an empty list of converters.
        _typeConvertersMap.put(SimulInterpDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }


    @Override
    public final SimulInterpDao getFeatureDao() {
        // The volatile read lets callers after the first skip the lock. The second null check
        // inside the lock stops two threads that both saw null from creating two DAOs.
        if (_featureDao != null) {
            return _featureDao;
        } else {
            synchronized(this) {
                if(_featureDao == null) {
                    _featureDao = new SimulInterpDao(this);
                }
                return _featureDao;
            }
        }
    }
}
