/*
 * Robolectric tests for the voice translation screen, where holding the talk button records,
 * recognises and translates speech into chat rows that the shared TTS manager then speaks. setUp
 * initialises the SDK and installs a fake microphone with 500 ms of tone, so each hold yields one
 * recognised sentence; tearDown stops recording, removes the fake microphone and waits for speech
 * to end so no test leaks into the next. talk() is the common path: press, wait for recording and
 * a new translated row, release, and wait for recognition to shut down. Other tests cover the
 * history cache in shared preferences, per-row playback, clearing, language swap and picker, and
 * the permission and back-button rules.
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
import android.view.MotionEvent;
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
import java.util.concurrent.CountDownLatch;

import app.speech.TtsListener;
import app.speech.TtsManagerHolder;
import databinding.VoiceTranslationBinding;
import language.LanguageUtils;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class VoiceTranslationActivityTest {
    private Application app;
    private ActivityController<VoiceTranslationActivity> controller;
    private VoiceTranslationActivity activity;
    private VoiceTranslationBinding b;
    /**
     * Set only by tests that watch speech output; tearDown unregisters it.
     */
    private TransTestSupport.Probe probe;

    @Before
    public void setUp() {
        app = TransTestSupport.initSdk();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        TransTestSupport.speech(500);
    }

    @After
    public void tearDown() {
        if (probe != null) probe.remove();
        // Stops the recorder by clearing its flag before the audio source is removed.
        if (activity != null && activity.recorder != null) activity.recorder.recording = false;
        ShadowAudioRecord.clearSource();
        // Waits for speech to stop so the shared manager is idle for the next test.
        TransTestSupport.waitTtsIdle();
    }

    private void open() {
        controller = Robolectric.buildActivity(VoiceTranslationActivity.class).setup();
        activity = controller.get();
        b = activity.binding;
    }

    private void touch(int action) {
        // One touch at (10, 10) sent straight to the talk button, without the window hit-testing
        // used by TransTestSupport.tap.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        b.llTalk.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Holds the talk button through one spoken sentence, then lets go; returns the newest row. */
    private View talk(int rowsBefore, String transPrefix) {
        touch(MotionEvent.ACTION_DOWN);
        Wait.until("recording", () -> activity.recording);
        // While recording, the level indicator shows and both back and swap are disabled.
        assertEquals(View.VISIBLE, b.ivVoiceLevel.getVisibility());
        assertFalse(b.ivBack.isEnabled());
        assertFalse(b.ivChange.isEnabled());
        // Waits until exactly one new row exists at index rowsBefore and its translation begins
        // with the expected prefix, e.g. "[en] " when translating into English.
        Wait.until("translated sentence", () -> {
            List<View> r = rows(b.rvConv);
            return r.size() == rowsBefore + 1 && text(r.get(rowsBefore), R.id.tv_trans).startsWith(transPrefix);
        });
        // Advances the clock two seconds so the press has lasted that long before release.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        touch(MotionEvent.ACTION_UP);
        assertEquals(View.INVISIBLE, b.ivVoiceLevel.getVisibility());
        assertTrue(b.ivBack.isEnabled());
        // Recognition counts as ended only once the flag is off and both the recognizer and the
        // inner recorder are released.
        Wait.until("recognition ended", () -> !activity.recording && activity.rtasr == null && activity.recorder.recorder == null);
        return rows(b.rvConv).get(rowsBefore);
    }

    /**
     * Snapshot for Probe: the ids of rows marked playing at the moment an utterance stops.
     */
    private Object playingIds() {
        List<String> ids = new ArrayList<>();
        for (ChatListItem item : activity.viewModel.itemsById.values()) if (item.isPlaying()) ids.add(item.getId());
        return ids;
    }

    @Test
    public void holdToTalkShowsEachSentenceWithItsTranslationAndSpeaksTheLast() {
        open();
        // No cached history, so the empty view shows before any talk.
        assertEquals("empty view without history", View.VISIBLE, b.llNoRecord.getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        probe = new TransTestSupport.Probe(this::playingIds);

        View first = talk(0, "[en] ");
        String src = text(first, R.id.tv_src);
        assertTrue(src, src.startsWith("第1段语音"));
        assertEquals("[en] " + src, text(first, R.id.tv_trans));
        assertEquals(View.INVISIBLE, b.llNoRecord.getVisibility());
        Wait.until("auto-play", () -> probe.stopped == 1);
        // Auto-play uses the English voice from LanguageUtils because English is the target
        // language.
        assertEquals(LanguageUtils.getSpokesman("en"), probe.voices.get(0));

        talk(1, "[en] ");
        Wait.until("auto-play", () -> probe.stopped == 2);
        List<String> ids = new ArrayList<>(activity.viewModel.itemsById.keySet());
        assertEquals(2, ids.size());
        // When the second utterance stops only the second row is marked playing, so auto-play
        // speaks the newest row.
        assertEquals("the last row is spoken", Arrays.asList(ids.get(1)), probe.snapshots.get(1));
    }

    @Test
    public void aTranslationBeforeItsSourceLeavesNoNullInTheRow() {
        open();
        // A translation part with a null source must not store null; later parts append, so "Hel"
        // then "lo" give "Hello".
        activity.viewModel.updateItem("s1", null, "cn", "Hel", "en", Role.A);
        activity.viewModel.updateItem("s1", "你好", "cn", "lo", "en", Role.A);
        assertEquals("你好", activity.viewModel.itemsById.get("s1").getSrc());
        assertEquals("Hello", activity.viewModel.itemsById.get("s1").getTrans());
    }

    @Test
    public void leavingTheScreenEndsItsWorkerThread() {
        open();
        controller.pause().stop().destroy();
        // Polled because the worker thread ends asynchronously after destroy.
        Wait.until("worker thread ended", () -> !activity.thread.isAlive());
    }

    @Test
    public void historyIsCachedOnStopRestoredAndEachRowPlaysAndStops() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        View row = talk(0, "[en] ");
        String src = text(row, R.id.tv_src), trans = text(row, R.id.tv_trans);
        // Lets auto-play finish so the TTS manager is idle before the playback steps below.
        TransTestSupport.waitTtsIdle();
        controller.pause().stop();
        // Stopping writes the rows as JSON under voice_trans_cache, which the reopened screen
        // restores.
        String cache = app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE).getString("voice_trans_cache", "");
        assertTrue(cache, cache.contains(src));

        open();
        Wait.until("restored row", () -> rows(b.rvConv).size() == 1);
        View restored = rows(b.rvConv).get(0);
        assertEquals(src, text(restored, R.id.tv_src));
        assertEquals(trans, text(restored, R.id.tv_trans));
        assertEquals(View.INVISIBLE, b.llNoRecord.getVisibility());

        CountDownLatch gate = new CountDownLatch(1), hold = new CountDownLatch(1);
        // Blocks the TTS executor until gate opens, so the play request queues behind it while the
        // holder listener is installed.
        TtsManagerHolder.manager.executor.execute(() -> await(gate));
        restored.findViewById(R.id.iv_play).performClick();
        // Blocks inside onStarted until hold opens, keeping the row in its playing state long
        // enough for the UI checks.
        TtsListener holder = new TtsListener() {
            @Override
            public void onStarted() {
                await(hold);
            }

            @Override
            public void onStopped() {
            }
        };
        TtsManagerHolder.manager.addListener(holder);
        try {
            gate.countDown();
            Wait.until("row shows playing", () -> rows(b.rvConv).get(0).findViewById(R.id.lav_playing).getVisibility() == View.VISIBLE
                    && rows(b.rvConv).get(0).findViewById(R.id.iv_play).getVisibility() == View.INVISIBLE);
            assertEquals(LanguageUtils.getSpokesman("en"), TtsManagerHolder.manager.spokesman);
            // Tapping the playing animation asks to stop; hold is released afterwards so the
            // utterance can complete and the row return to idle.
            rows(b.rvConv).get(0).findViewById(R.id.lav_playing).performClick();
            hold.countDown();
            Wait.until("row back to idle", () -> !TtsManagerHolder.manager.playing
                    && rows(b.rvConv).get(0).findViewById(R.id.iv_play).getVisibility() == View.VISIBLE);
        } finally {
            // Released again in finally so a failed assertion cannot leave the TTS thread blocked
            // for later tests.
            hold.countDown();
            TtsManagerHolder.manager.removeListener(holder);
        }
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void clearAsksFirstThenEmptiesListAndCache() {
        // Seeds the cache with two rows before the screen opens, so they are restored in stored
        // order.
        String json = new Gson().toJson(Arrays.asList(
                new ChatListItem("s1", "你好", "cn", "[en] 你好", "en", Role.A, 1L),
                new ChatListItem("s2", "再见", "cn", "[en] 再见", "en", Role.A, 2L)));
        app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE).edit().putString("voice_trans_cache", json).commit();
        open();
        Wait.until("restored rows", () -> rows(b.rvConv).size() == 2);
        assertEquals("[en] 再见", text(rows(b.rvConv).get(1), R.id.tv_trans));

        b.ivClear.performClick();
        Wait.until("dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(activity.tag) != null);
        assertEquals(activity.getString(R.string.delete_confirm_tip), TransTestSupport.dialogMessage(activity, activity.tag));
        // Showing the dialog alone must not remove any row.
        assertEquals("nothing cleared before confirming", 2, activity.viewModel.itemsById.size());
        TransTestSupport.confirm(activity, activity.tag);
        Wait.until("emptied", () -> b.llNoRecord.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, b.rvConv.getVisibility());
        // The cache key is kept but emptied; the null default would show if it had been removed.
        assertEquals("", app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE).getString("voice_trans_cache", null));
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapAndPickerSetTheRecognitionLanguagesAndAReopenedScreenKeepsThem() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        // Swapping exchanges the cn to en pair and saves both codes to preferences at once.
        b.ivChange.performClick();
        assertEquals(name("en"), b.tvLanguageIn.getText().toString());
        assertEquals(name("cn"), b.tvLanguageOut.getText().toString());
        assertArrayEquals(new String[]{"en", "cn"}, prefs("vt_lang_in", "vt_lang_out"));
        View row = talk(0, "[cn] ");
        // With English as input the recognised source starts with "Speech 1" and the translation
        // prefix is "[cn] ".
        assertTrue(text(row, R.id.tv_src), text(row, R.id.tv_src).startsWith("Speech 1"));

        b.llLanguageOut.performClick();
        PopupWindow p = TransTestSupport.popup();
        // Before picking, the output popup highlights cn, the current output language.
        TransTestSupport.assertPopupShowsTable(p, "cn");
        TransTestSupport.pick(p, "ja");
        assertFalse(p.isShowing());
        assertEquals(name("ja"), b.tvLanguageOut.getText().toString());
        assertArrayEquals(new String[]{"en", "ja"}, prefs("vt_lang_in", "vt_lang_out"));
        // The picked language applies to the very next utterance.
        talk(1, "[ja] ");

        controller.pause().stop();
        // A new screen reads both languages from preferences and restores the two cached rows.
        open();
        assertEquals(name("en"), b.tvLanguageIn.getText().toString());
        Wait.until("restored rows", () -> rows(b.rvConv).size() == 2);
        View again = talk(2, "[ja] ");
        assertTrue("reopened: heard as the saved language", text(again, R.id.tv_src).startsWith("Speech "));
    }

    /**
     * Reads several keys from the screen's shared preferences; a missing key yields null.
     */
    private String[] prefs(String... keys) {
        String[] out = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            out[i] = app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE).getString(keys[i], null);
        }
        return out;
    }

    @Test
    public void withoutMicrophoneNothingRecordsAndBackAsksWhileRecording() {
        open();
        // Without RECORD_AUDIO granted, pressing requests the permission instead of recording.
        touch(MotionEvent.ACTION_DOWN);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        Wait.until("idle", () -> true);
        assertFalse(activity.recording);
        assertNull(activity.rtasr);
        assertEquals(View.INVISIBLE, b.ivVoiceLevel.getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        touch(MotionEvent.ACTION_DOWN);
        Wait.until("recording", () -> activity.recording);
        // Back while recording shows a confirm dialog with record_tip instead of finishing.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        Wait.until("dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(activity.tag) != null);
        assertEquals(activity.getString(R.string.record_tip), TransTestSupport.dialogMessage(activity, activity.tag));
        TransTestSupport.confirm(activity, activity.tag);
        assertTrue(activity.isFinishing());
        // The button is released after the screen finishes so the pending press is ended.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        touch(MotionEvent.ACTION_UP);

        open();
        // A new screen that is not recording closes on back without asking.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("idle screen closes at once", activity.isFinishing());
    }
}
