/*
 * Runs the two-speaker conversation screen under Robolectric, with speech supplied through
 * TransTestSupport and a TTS probe attached. The tests check which side each row lands on and
 * which voice reads each translation. They also cover how one speaker's turn hands over to the
 * other, how rows are saved to shared preferences and restored, and how language swap, back
 * handling and a missing microphone permission behave. setUp advances the shadow clock, prepares
 * speech and grants the record permission before any test calls open(). tearDown removes the
 * probe, ends the recorder loop, clears the audio source and waits for speech to go idle, so the
 * next test starts quiet.
 */
package com.selviro.ai.ui;

import static com.selviro.ai.ui.TransTestSupport.name;
import static com.selviro.ai.ui.TransTestSupport.rows;
import static com.selviro.ai.ui.TransTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import databinding.ConvTranslationBinding;
import language.LanguageUtils;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class ConvTranslationActivityTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Kept so a test can drive later lifecycle steps itself, such as the pause and stop that make
     * the screen write its cache.
     */
    private ActivityController<ConvTranslationActivity> controller;
    private ConvTranslationActivity activity;
    private ConvTranslationBinding b;
    /**
     * Set only by tests that check playback; tearDown removes it when it is non-null.
     */
    private TransTestSupport.Probe probe;

    @Before
    public void setUp() {
        app = TransTestSupport.initSdk();
        prefs = app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE);
        // The clock is moved forward before any screen opens. Later steps move it again by two
        // seconds before a repeated tap, a reopen or a dialog confirm, so the time between actions
        // is always set explicitly.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        TransTestSupport.speech(500);
        // Granted here so the talk buttons can start recording; the permission test denies it
        // again before opening the screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (probe != null) probe.remove();
        // Clears the recorder's flag so a recording left running by a test does not carry on past
        // it.
        if (activity != null && activity.recorder != null) activity.recorder.recording = false;
        // Removes the fake audio source so the next test does not read leftover samples.
        ShadowAudioRecord.clearSource();
        TransTestSupport.waitTtsIdle();
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so its views and binding
        // are ready once this returns.
        controller = Robolectric.buildActivity(ConvTranslationActivity.class).setup();
        activity = controller.get();
        b = activity.binding;
    }

    /**
     * Supplies the probe's snapshots: the ids of every item currently marked as playing. This lets
     * a test check that only the row being spoken is flagged.
     */
    private Object playingIds() {
        List<String> ids = new ArrayList<>();
        for (ChatListItem item : activity.viewModel.itemsById.values()) if (item.isPlaying()) ids.add(item.getId());
        return ids;
    }

    /**
     * Waits for exactly index + 1 rows, with the row at index translated under the given prefix.
     * For example, index 1 with "[cn] " needs two rows, the second starting "[cn] ". The row is
     * looked up again after the wait rather than reusing a view from inside the condition.
     */
    private View waitRow(int index, String transPrefix) {
        Wait.until("row " + index, () -> {
            List<View> r = rows(b.rvConv);
            return r.size() == index + 1 && text(r.get(index), R.id.tv_trans).startsWith(transPrefix);
        });
        return rows(b.rvConv).get(index);
    }

    /**
     * A row counts as speaker A's side when its role icon starts in the left half of the row. For
     * a row 1000 px wide, an icon whose left edge is at 40 passes, and one at 900 does not.
     */
    private static boolean onLeft(View row) {
        return row.findViewById(R.id.iv_role).getLeft() < row.getWidth() / 2;
    }

    @Test
    public void speakersAAndBTalkInTheirOwnLanguagesOnTheirOwnSides() {
        open();
        // Defaults when no language prefs are stored: speaker A speaks cn and speaker B speaks en.
        assertEquals(name("cn"), b.tvLanguageA.getText().toString());
        assertEquals(name("en"), b.tvLanguageB.getText().toString());
        probe = new TransTestSupport.Probe(this::playingIds);

        // A tap on A starts A's turn at once: the animation replaces the button, and swapping
        // languages is locked while recording.
        b.ivTalkA.performClick();
        assertEquals(Role.A, activity.currentRole);
        assertEquals(View.VISIBLE, b.lavTalkA.getVisibility());
        assertEquals(View.INVISIBLE, b.ivTalkA.getVisibility());
        assertFalse(b.ivChange.isEnabled());
        View rowA = waitRow(0, "[en] ");
        String srcA = text(rowA, R.id.tv_src);
        assertTrue(srcA, srcA.startsWith("第1段语音"));
        assertTrue(onLeft(rowA));

        // Tapping B while A is talking first ends A's turn. currentRole is null straight away, A's
        // translation is read in the en voice, and A's recorder must be released before B's turn
        // starts.
        b.ivTalkB.performClick();
        assertNull("A stopped first", activity.currentRole);
        Wait.until("A spoken", () -> probe.stopped == 1);
        assertEquals(LanguageUtils.getSpokesman("en"), probe.voices.get(0));
        Wait.until("A's microphone closed", () -> activity.recorder.recorder == null);
        // Idles the main looper for 1100 ms so the delayed start of B's turn can run; only after
        // that is currentRole B.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(Role.B, activity.currentRole);
        assertEquals(View.VISIBLE, b.ivTalkA.getVisibility());
        assertEquals(View.VISIBLE, b.lavTalkB.getVisibility());
        View rowB = waitRow(1, "[cn] ");
        assertTrue(text(rowB, R.id.tv_src), text(rowB, R.id.tv_src).startsWith("Speech 1"));
        // B's row sits on the right, and A's earlier row stays on the left.
        assertFalse(onLeft(rowB));
        assertTrue(onLeft(rows(b.rvConv).get(0)));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // This second tap on B ends B's turn rather than starting a new one; the turn is over once
        // the button is back and the recognizer is gone.
        TransTestSupport.tap(activity, b.ivTalkB);
        Wait.until("B stopped", () -> b.ivTalkB.getVisibility() == View.VISIBLE && activity.asr == null);
        assertTrue(b.ivChange.isEnabled());
        Wait.until("B spoken", () -> probe.stopped == 2);
        assertEquals(LanguageUtils.getSpokesman("cn"), probe.voices.get(1));
        // The second key of itemsById is B's row. While B's translation was spoken, it was the
        // only item marked as playing.
        assertEquals(Arrays.asList(new ArrayList<>(activity.viewModel.itemsById.keySet()).get(1)), probe.snapshots.get(1));

        // Pausing and stopping writes the conversation to conv_trans_cache, which must then hold
        // both spoken sources.
        controller.pause().stop();
        String cache = prefs.getString("conv_trans_cache", "");
        assertTrue(cache, cache.contains(srcA) && cache.contains("Speech 1"));
    }

    @Test
    public void aSentenceWhoseTextArrivesInPartsLeavesNoNullInTheRow() {
        open();
        // A sentence arrives in two updates under one id: first the source with a null
        // translation, then a null source with the translation. Neither null may overwrite the
        // part that arrived earlier.
        activity.viewModel.updateItem("c1", "你好", "cn", null, "en", Role.A, 2);
        activity.viewModel.updateItem("c1", null, "cn", "Hello", "en", Role.A, 2);
        assertEquals("你好", activity.viewModel.itemsById.get("c1").getSrc());
        assertEquals("Hello", activity.viewModel.itemsById.get("c1").getTrans());
    }

    @Test
    public void cachedRowsAreRestoredPlayOnRequestAndClearAsksFirst() {
        // Seeds the cache with one row per role, in the same JSON form the screen writes, before
        // the screen opens.
        prefs.edit().putString("conv_trans_cache", new Gson().toJson(Arrays.asList(
                new ChatListItem("a1", "你好", "cn", "[en] 你好", "en", Role.A, 1L),
                new ChatListItem("b1", "Hello", "en", "[cn] Hello", "cn", Role.B, 2L)))).commit();
        open();
        Wait.until("restored rows", () -> rows(b.rvConv).size() == 2);
        List<View> r = rows(b.rvConv);
        assertEquals("[en] 你好", text(r.get(0), R.id.tv_trans));
        // Restored rows keep their sides: role A on the left, role B on the right.
        assertTrue(onLeft(r.get(0)));
        assertEquals("[cn] Hello", text(r.get(1), R.id.tv_trans));
        assertFalse(onLeft(r.get(1)));

        probe = new TransTestSupport.Probe(this::playingIds);
        // Playing row b1 uses the voice of its translation language, cn, and only b1 is flagged as
        // playing during it.
        r.get(1).findViewById(R.id.iv_play).performClick();
        Wait.until("row spoken", () -> probe.stopped == 1);
        assertEquals(LanguageUtils.getSpokesman("cn"), probe.voices.get(0));
        assertEquals(Arrays.asList("b1"), probe.snapshots.get(0));

        // Clear deletes nothing until the confirm dialog is accepted; both items are still there
        // while it shows.
        b.ivClear.performClick();
        Wait.until("dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(activity.tag) != null);
        assertEquals(activity.getString(R.string.delete_confirm_tip), TransTestSupport.dialogMessage(activity, activity.tag));
        assertEquals(2, activity.viewModel.itemsById.size());
        TransTestSupport.confirm(activity, activity.tag);
        Wait.until("emptied", () -> rows(b.rvConv).isEmpty());
        // Confirming empties the list, stores an empty string under the cache key and shows the
        // success toast.
        assertEquals("", prefs.getString("conv_trans_cache", null));
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapAndPickerRetuneBothSpeakers() {
        open();
        // Swap exchanges the input and output languages, moves the speaker labels with them and
        // saves both under the ct_ keys.
        b.ivChange.performClick();
        assertEquals(name("en"), b.tvLanguageIn.getText().toString());
        assertEquals(name("en"), b.tvLanguageA.getText().toString());
        assertEquals(name("cn"), b.tvLanguageOut.getText().toString());
        assertEquals(name("cn"), b.tvLanguageB.getText().toString());
        assertArrayEquals(new String[]{"en", "cn"}, new String[]{prefs.getString("ct_lang_in", null), prefs.getString("ct_lang_out", null)});

        b.llLanguageIn.performClick();
        PopupWindow p = TransTestSupport.popup();
        // The picker opens on a table with the current input language, en, marked. Picking ja
        // closes it and updates the input and speaker A labels together.
        TransTestSupport.assertPopupShowsTable(p, "en");
        TransTestSupport.pick(p, "ja");
        assertFalse(p.isShowing());
        assertEquals(name("ja"), b.tvLanguageIn.getText().toString());
        assertEquals(name("ja"), b.tvLanguageA.getText().toString());
        assertArrayEquals(new String[]{"ja", "cn"}, new String[]{prefs.getString("ct_lang_in", null), prefs.getString("ct_lang_out", null)});

        // After the pick, speaker A is heard in ja and translated into cn, the output language
        // left unchanged by the swap.
        b.ivTalkA.performClick();
        View row = waitRow(0, "[cn] ");
        assertTrue(text(row, R.id.tv_src), text(row, R.id.tv_src).startsWith("Speech 1"));
    }

    @Test
    public void backStopsARecordingFirstAndTheSystemBackAsks() {
        open();
        b.ivTalkA.performClick();
        Wait.until("recording", () -> activity.recorder.recording);
        // The first back tap during a recording only stops it; the screen stays open until the
        // next tap.
        b.ivBack.performClick();
        assertFalse(activity.isFinishing());
        assertNull(activity.currentRole);
        Wait.until("stopped", () -> !activity.recorder.recording && b.ivTalkA.getVisibility() == View.VISIBLE);
        b.ivBack.performClick();
        assertTrue(activity.isFinishing());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Reopens a fresh screen, two seconds later, to test the system back path separately.
        open();
        b.ivTalkB.performClick();
        Wait.until("recording", () -> activity.recorder.recording);
        // System back during B's recording does not close the screen; it asks with record_tip
        // first. Confirming closes the screen and ends the recording.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        Wait.until("dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(activity.tag) != null);
        assertEquals(activity.getString(R.string.record_tip), TransTestSupport.dialogMessage(activity, activity.tag));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        TransTestSupport.confirm(activity, activity.tag);
        assertTrue(activity.isFinishing());
        Wait.until("recording stopped", () -> !activity.recorder.recording);
    }

    @Test
    public void withoutMicrophoneATapOnlyAsksForIt() {
        // With the permission denied, a tap only requests RECORD_AUDIO: no role is set and the
        // button stays visible.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        b.ivTalkA.performClick();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(activity.currentRole);
        assertEquals(View.VISIBLE, b.ivTalkA.getVisibility());
        // Used here as a settle point before checking that the recorder never started.
        Wait.until("idle", () -> true);
        assertFalse(activity.recorder.recording);
    }
}
