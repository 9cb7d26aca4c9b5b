/*
 * Tests FeatureAiDatabase, whose init opens a single instance and registers it as
 * AppHolders.databaseDispatcher.primary. The test data goes through the SimulDb helper and the
 * dispatcher task classes. The first test takes one database through file creation, inserts, a
 * newest-first listing, lookups by id, deletion and reopening. The second runs a PostTask directly
 * on the test thread, which under Robolectric is the main thread. It expects the task to neither
 * store a row nor call its callback.
 */
package com.selviro.ai.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.util.AppHolders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.PostTask;
import app.entity.SimulInterpInfo;
import app.speech.DatabaseTask;
import testutil.SimulDb;

@RunWith(RobolectricTestRunner.class)
public class FeatureAiDatabaseTest {

    @Test
    public void createdOnFirstOpenAndStoresListsFindsAndDeletesSessions() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears any database left by an earlier test, so init has to create one here.
        AppHolders.databaseDispatcher.primary = null;
        FeatureAiDatabase db = FeatureAiDatabase.init(app);
        // A second init returns the instance that is already registered.
        assertSame("one database", db, FeatureAiDatabase.init(app));
        assertSame(db, AppHolders.databaseDispatcher.primary);

        assertTrue(SimulDb.all().isEmpty());
        assertTrue("file created on first use", app.getDatabasePath("feature_ai.db").exists());

        long first = SimulDb.insert("cn", "en", 1000, 5000, "[{\"src\":\"a\"}]");
        long second = SimulDb.insert("en", "ja", 7000, 9000, null);
        // Ids are positive and grow with each insert.
        assertTrue(first > 0 && second > first);

        List<SimulInterpInfo> all = SimulDb.all();
        assertEquals(2, all.size());
        assertEquals("newest first", second, all.get(0).id);
        SimulInterpInfo one = SimulDb.byId(first);
        // A session inserted without a title reads back as an empty string, not null.
        assertEquals("", one.title);
        assertEquals("cn", one.srcLanguage);
        assertEquals("en", one.tranLanguage);
        assertEquals(1000, one.startTime);
        assertEquals(5000, one.endTime);
        assertEquals("[{\"src\":\"a\"}]", one.data);
        assertNull(SimulDb.byId(second).data);
        assertNull("unknown id", SimulDb.byId(second + 100));

        // Running a DatabaseTask with the first id through SimulDb.call answers TRUE, and
        // afterwards that session is gone.
        assertEquals(Boolean.TRUE, SimulDb.call(cb -> new DatabaseTask(AppHolders.databaseDispatcher, cb, first, 1)));
        assertNull(SimulDb.byId(first));
        assertEquals(1, SimulDb.all().size());

        // Dropping the registered instance and calling init again reopens the same file, so the
        // remaining session must still be there.
        AppHolders.databaseDispatcher.primary = null;
        FeatureAiDatabase.init(app);
        assertEquals("kept on reopening", second, SimulDb.all().get(0).id);
    }

    @Test
    public void writesOnTheMainThreadAreRefused() {
        SimulDb.open(RuntimeEnvironment.getApplication());
        AtomicBoolean answered = new AtomicBoolean();
        SimulInterpInfo info = new SimulInterpInfo();
        info.data = "[]";
        // run is called directly instead of being dispatched, so the write happens on the main
        // thread.
        new PostTask(AppHolders.databaseDispatcher, value -> answered.set(true), info, 10).run();
        assertFalse(answered.get());
        assertTrue(SimulDb.all().isEmpty());
    }
}
