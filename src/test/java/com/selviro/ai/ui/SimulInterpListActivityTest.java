/*
 * Robolectric tests for the simultaneous-interpretation history list and its detail screen, run
 * against the database opened in setUp through the SimulDb helper. Each test inserts sessions
 * whose sentence lists are Gson JSON built by session(), opens the list or the show screen, and
 * polls with Wait.until because the rows appear asynchronously. The list test checks ordering by
 * end time and that a tap starts the show screen with the row's database id. The show tests check
 * the sentence rows, the cancel-then-confirm delete, and the behaviour for a missing or unknown
 * id.
 */
package com.selviro.ai.ui;

import static com.selviro.ai.ui.SimulInterpActivityTest.count;
import static com.selviro.ai.ui.SimulInterpActivityTest.row;
import static com.selviro.ai.ui.SimulInterpActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.aitrans.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import testutil.SimulDb;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class SimulInterpListActivityTest {
    /**
     * Base epoch millis for every session; offsets from it give distinct times, e.g. T +
     * 86_400_000 is exactly one day later.
     */
    private static final long T = 1_700_000_000_000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both run before every test, so each screen opened later finds the feature initialised
        // and the database open.
        FeatureAi.getInstance().init(app);
        SimulDb.open(app);
    }

    /**
     * Builds the JSON sentence list from alternating source and translation strings; an odd
     * trailing string is dropped by the integer division. Item i gets id i+1, sid "sid"+i and time
     * T + i*3000, so the second sentence of a session starting at T sits three seconds in.
     */
    private static String session(String... pairs) {
        SimulInterpListItem[] items = new SimulInterpListItem[pairs.length / 2];
        for (int i = 0; i < items.length; i++) {
            items[i] = new SimulInterpListItem(i + 1, "sid" + i, pairs[2 * i], pairs[2 * i + 1], "cn", "en", T + i * 3000L);
        }
        return new Gson().toJson(Arrays.asList(items));
    }

    /**
     * Uses the default locale and time zone, matching how the list rows are expected to print an
     * end time.
     */
    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ms));
    }

    /**
     * Passing -1 leaves the id extra out entirely, so the screen can be tested without one.
     */
    private static SimulInterpShowActivity show(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulInterpShowActivity.class);
        if (id != -1L) {
            intent.putExtra("id", id);
        }
        return Robolectric.buildActivity(SimulInterpShowActivity.class, intent).setup().get();
    }

    @Test
    public void historyListsSessionsNewestFirstWithEndTimeAndOpensOneOnTap() {
        // Sessions are inserted oldest first, so the expected newest-first order is the reverse of
        // insertion.
        SimulDb.insert("cn", "en", T, T + 60_000, session("一", "one"));
        SimulDb.insert("cn", "ja", T + 3_600_000, T + 3_700_000, session("二", "two"));
        long newest = SimulDb.insert("en", "cn", T + 86_400_000, T + 86_500_000, session("三", "three"));

        SimulInterpListActivity a = Robolectric.buildActivity(SimulInterpListActivity.class).setup().get();
        Wait.until("history shown", () -> count(a.binding.rvContent) == 3);
        // Rows show the session's end time, not its start: the first row is the one inserted last,
        // ending at T + 86_500_000.
        assertEquals(time(T + 86_500_000), text(a.binding.rvContent, 0, R.id.tv_time));
        assertEquals(time(T + 3_700_000), text(a.binding.rvContent, 1, R.id.tv_time));
        assertEquals(time(T + 60_000), text(a.binding.rvContent, 2, R.id.tv_time));

        row(a.binding.rvContent, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SimulInterpShowActivity.class.getName(), next.getComponent().getClassName());
        // The tap must pass the database id returned by insert under the "id" extra.
        assertEquals(newest, next.getLongExtra("id", -1L));
    }

    @Test
    public void showListsTheSentencesAndDeletesOnlyAfterConfirming() {
        long id = SimulDb.insert("cn", "en", T, T + 3000, session("你好", "[en] 你好", "再见", "[en] 再见"));
        // The list is kept under a controller so it can be paused and resumed later to prove it
        // reloads after the delete.
        ActivityController<SimulInterpListActivity> list = Robolectric.buildActivity(SimulInterpListActivity.class).setup();
        Wait.until("history shown", () -> count(list.get().binding.rvContent) == 1);

        SimulInterpShowActivity a = show(id);
        Wait.until("sentences shown", () -> count(a.binding.rvContent) == 2);
        assertEquals("你好", text(a.binding.rvContent, 0, R.id.tv_src));
        assertEquals("[en] 你好", text(a.binding.rvContent, 0, R.id.tv_trans));
        // Times are relative to the session start: sentence 0 at T gives 00:00, sentence 1 at T +
        // 3000 gives 00:03.
        assertEquals("00:00", text(a.binding.rvContent, 0, R.id.tv_time));
        assertEquals("再见", text(a.binding.rvContent, 1, R.id.tv_src));
        assertEquals("00:03", text(a.binding.rvContent, 1, R.id.tv_time));

        a.binding.ivClear.performClick();
        Wait.until("confirm shown", a.dialog::isShowing);
        assertEquals(a.getString(R.string.delete_confirm_tip),
                ((TextView) a.dialog.requireDialog().findViewById(R.id.tv_msg)).getText().toString());
        // Cancelling must leave the screen open and the session still in the database.
        a.dialog.requireDialog().findViewById(R.id.tv_cancel).performClick();
        Wait.until("confirm closed", () -> !a.dialog.isShowing());
        assertFalse(a.isFinishing());
        assertEquals(id, SimulDb.byId(id).id);

        a.binding.ivClear.performClick();
        Wait.until("confirm shown again", a.dialog::isShowing);
        a.dialog.requireDialog().findViewById(R.id.tv_ok).performClick();
        // Confirming finishes the screen at once, while the row's removal is polled for because it
        // completes later.
        assertTrue(a.isFinishing());
        Wait.until("session deleted", () -> SimulDb.byId(id) == null);

        list.pause().resume();
        Wait.until("history refreshed", () -> count(list.get().binding.rvContent) == 0);
    }

    @Test
    public void showWithoutOrWithAnUnknownIdShowsNothing() {
        SimulInterpShowActivity none = show(-1L);
        // With no id extra the screen creates no view model.
        assertNull(none.viewModel);
        assertEquals(0, count(none.binding.rvContent));

        SimulInterpShowActivity unknown = show(404L);
        // Querying the database from the test shows its thread still answers after the lookup of
        // the unknown id, before the main looper is drained.
        assertTrue("database thread still answers", SimulDb.all().isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, count(unknown.binding.rvContent));
        assertFalse(unknown.isFinishing());
    }
}
