/*
 * Base for a Room-style SQLite database that holds the open helper, query executor and
 * invalidation tracker, and guards queries and transactions with thread checks. init builds one
 * FeatureAiDatabase_Impl, gives it a single-thread executor and an open helper, and stores it in a
 * shared holder so later calls return the same instance. beginTransaction syncs the tracker's
 * triggers before opening a transaction. endTransaction schedules a tracker refresh on the
 * executor once the outermost transaction closes. openHelper and queryExecutor must be set before
 * these methods run, or getOpenHelper and endTransaction throw.
 */
package com.selviro.ai.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import collections.EmptyList;
import collections.EmptyObjectSet;
import collections.EmptyMap;

import dao.SimulInterpDao;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import room.DelegatingOpenHelper;
import room.InvalidationTracker;
import room.OpenHelperConfiguration;

import sqlite.SupportDatabase;
import sqlite.SupportOpenHelper;
import sqlite.SupportQuery;

import app.input.DensityUtils;

public abstract class FeatureAiDatabase {
    public volatile SupportDatabase database;
    public Executor queryExecutor;
    public SupportOpenHelper openHelper;
    public boolean allowMainThreadQueries;
    public List typeConverters;
    /**
     * Runs during the base class's field initialization, before any subclass constructor body, so
     * an override must not rely on subclass fields being set yet.
     */
    public final InvalidationTracker invalidationTracker = createInvalidationTracker();

    public FeatureAiDatabase() {
        DensityUtils.checkNotNullValue(Collections.synchronizedMap(new LinkedHashMap<>()), "synchronizedMap(mutableMapOf())");
        // instanceMap is final with no initializer, so it has to be assigned here.
        instanceMap = new LinkedHashMap<>();
    }

    /**
     * Creates the open helper to access the database.
     *
     * @param config The configuration of the database.
     * @return A new open helper which connects to the database.
     */
    public abstract SupportOpenHelper createOpenHelper(OpenHelperConfiguration config);

    /**
     * The default ignores the specs after the null check and reports no auto-migrations;
     * subclasses may override it.
     */
    public List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        DensityUtils.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        return EmptyList.INSTANCE;
    }

    /**
     * Returns an invalidation tracker.
     *
     * @return A new InvalidationTracker instance.
     */
    public abstract InvalidationTracker createInvalidationTracker();


    public Set getRequiredAutoMigrationSpecs() {
        return EmptyObjectSet.INSTANCE;
    }

    public Map getRequiredTypeConverters() {
        return EmptyMap.INSTANCE;
    }

    /**
     * Unwraps delegating open helpers until one of the given class is found; returns null if none is.
     */
    public static Object unwrap(Class klass, SupportOpenHelper instance) {
        if (klass.isInstance(instance)) {
            return instance;
        }
        if (instance instanceof DelegatingOpenHelper) {
            // Recurses once per delegation layer, so a chain of three wrappers is peeled three
            // times before it finds a match or returns null.
            return unwrap(klass, ((DelegatingOpenHelper) instance).getDelegate());
        }
        return null;
    }

    /**
     * Returns the DAO instance used by this FeatureAiDatabase.
     */
    public abstract SimulInterpDao getFeatureDao();

    public final void assertNotMainThread() {
        // Starts as true and is cleared only when the current thread differs from the main
        // looper's thread. The exception therefore fires exactly on the main thread, and never
        // when allowMainThreadQueries is set.
        boolean onMainThread = true;
        if (allowMainThreadQueries) {
            return;
        }
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            onMainThread = false;
        }
        if (onMainThread) {
            throw new IllegalStateException("Cannot access database on the main thread since"
                    + " it may potentially lock the UI for a long period of time.");
        }
    }

    public final void assertNotSuspendingTransaction() {
        boolean inheritedContext;
        // Throws when this thread holds a value in transactionThreadLocal while the writable
        // database reports no open transaction.
        if (!getOpenHelper().getWritableDatabase().inTransaction()
                && this.transactionThreadLocal.get() != null) {
            inheritedContext = true;
        } else {
            inheritedContext = false;
        }
        if (inheritedContext) {
            throw new IllegalStateException("Cannot access database on a different coroutine"
                    + " context inherited from a suspending transaction.");
        }
    }
    /**
     * Declared after the constructor but initialized before its body runs, in textual order after
     * invalidationTracker.
     */
    public final ThreadLocal transactionThreadLocal = new ThreadLocal<>();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final LinkedHashMap listenerMap = new LinkedHashMap<>();
    public final LinkedHashMap instanceMap;

    /**
     * Returns the open helper; throws if it has not been set.
     */
    public final SupportOpenHelper getOpenHelper() {
        SupportOpenHelper helper = this.openHelper;
        if (helper != null) {
            return helper;
        } else {
            DensityUtils.throwUninitialized("internalOpenHelper");
            // Ends the branch; if the call above ever returns, this raises a NullPointerException
            // instead.
            throw null;
        }
    }


    /**
     * Begins a transaction, non-exclusive when write-ahead logging is enabled.
     */
    public final void beginTransaction() {
        this.assertNotMainThread();
        SupportDatabase db = this.getOpenHelper().getWritableDatabase();
        this.invalidationTracker.syncTriggers(db);
        // With write-ahead logging on, a non-exclusive transaction lets readers keep going while
        // it runs.
        if (db.isWriteAheadLoggingEnabled()) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }

    }

    /**
     * Ends the current transaction and, when no transaction is left open, enqueues an
     * invalidation refresh on the query executor if one is not already pending.
     */
    public final void endTransaction() {
        this.getOpenHelper().getWritableDatabase().endTransaction();
        // Nested transactions leave inTransaction true, so the refresh is queued only after the
        // outermost endTransaction.
        if (!this.getOpenHelper().getWritableDatabase().inTransaction()) {
            InvalidationTracker tracker = this.invalidationTracker;
            // compareAndSet lets only the first caller flip pendingRefresh from false to true.
            // Repeated closes before the refresh runs therefore queue one runnable, not several.
            if (tracker.pendingRefresh.compareAndSet(false, true)) {
                Executor executor = tracker.database.queryExecutor;
                if (executor != null) {
                    executor.execute(tracker.refreshRunnable);

                } else {
                    DensityUtils.throwUninitialized("internalQueryExecutor");
                    throw null;
                }
            }
        }

    }


    /**
     * Builds the app database once and makes it app.util.AppHolders.databaseDispatcher.primary, where the
     * database tasks read it.
     */
    public static synchronized FeatureAiDatabase init(android.content.Context context) {
        app.widget.support.Dispatcher holder = app.util.AppHolders.databaseDispatcher;
        // Repeat calls return the stored instance; synchronized keeps two threads from both
        // building one.
        if (holder.primary instanceof FeatureAiDatabase) return (FeatureAiDatabase) holder.primary;
        FeatureAiDatabase db = new FeatureAiDatabase_Impl();
        // A single-thread executor runs queued refresh runnables one at a time, in the order they
        // were submitted.
        db.queryExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
        // The application context is passed so the helper does not hold the caller's context.
        db.openHelper = db.createOpenHelper(new OpenHelperConfiguration(context.getApplicationContext(), "feature_ai.db"));
        holder.primary = db;
        return db;
    }

    /**
     * Both checks run first, so a call from the main thread, or from a thread carrying a
     * transaction marker outside a transaction, throws before touching the database.
     */
    public final Cursor query(SupportQuery query, CancellationSignal signal) {
        this.assertNotMainThread();
        this.assertNotSuspendingTransaction();
        if (signal != null) {
            return this.getOpenHelper().getWritableDatabase().queryWithSignal(query, signal);
        } else {
            return this.getOpenHelper().getWritableDatabase().query(query);
        }
    }

}
