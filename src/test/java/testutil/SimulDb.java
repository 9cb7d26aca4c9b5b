/*
 * Reads and writes the interpretation history from tests. It posts the app's own database task
 * objects to the secondary handler of AppHolders.databaseDispatcher and blocks until each answers.
 * open is meant to run first in each test, as it opens that test's database. call does the posting
 * and waiting for insert, all and byId, which differ only in the task they build and in how they
 * cast the answer.
 */
package testutil;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;

import com.selviro.ai.database.FeatureAiDatabase;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import app.dispatch.PostTask;
import app.entity.SimulInterpInfo;
import app.speech.DatabaseTask;
import app.speech.ValueCallback;
import app.task.TaskRunnable;
import app.util.AppHolders;

/** The interpretation history through the tasks the screens post to the database thread (AppHolders.databaseDispatcher.secondary). */
public final class SimulDb {
    private SimulDb() {
    }

    /** Forgets the database built in an earlier test, whose files are gone, and opens this test's one. */
    public static void open(Context context) {
        AppHolders.databaseDispatcher.primary = null;
        FeatureAiDatabase.init(context);
    }

    /**
     * Posts the task built around a callback that stores the value and opens the latch, then
     * blocks for up to 10 s. The handler must run on a thread other than the caller's. On the
     * caller's own looper the task could not run while await blocks, and the assertion would fail
     * after 10 s. If secondary is not a Handler, the cast throws ClassCastException.
     */
    public static Object call(Function<ValueCallback, Runnable> task) {
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) AppHolders.databaseDispatcher.secondary).post(task.apply(value -> {
            result.set(value);
            done.countDown();
        }));
        try {
            assertTrue("database task answered", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return result.get();
    }

    public static long insert(String src, String tran, long start, long end, String data) {
        SimulInterpInfo info = new SimulInterpInfo();
        info.title = "";
        info.srcLanguage = src;
        info.tranLanguage = tran;
        info.startTime = start;
        info.endTime = end;
        info.data = data;
        // The answer is expected to be a Long. A null answer throws NullPointerException when it
        // is unboxed to the long result.
        return (Long) call(cb -> new PostTask(AppHolders.databaseDispatcher, cb, info, 10));
    }

    @SuppressWarnings("unchecked")
    public static List<SimulInterpInfo> all() {
        // The cast is unchecked, so a list holding other element types fails only when one of its
        // elements is used.
        return (List<SimulInterpInfo>) call(cb -> new TaskRunnable(AppHolders.databaseDispatcher, 6, cb));
    }

    public static SimulInterpInfo byId(long id) {
        return (SimulInterpInfo) call(cb -> new DatabaseTask(AppHolders.databaseDispatcher, cb, id, 0));
    }
}
