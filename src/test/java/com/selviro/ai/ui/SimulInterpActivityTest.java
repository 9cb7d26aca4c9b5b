/*
 * Runs the simultaneous-interpretation screen end to end under Robolectric. A FakeMic feeds audio,
 * the speech SDK is initialised with test keys, and recognised sentences with their translations
 * appear as rows in the RecyclerView. Each test opens screens through open, which keeps their
 * controllers so tearDown can pause, stop and destroy them before the SDK and keys are reset.
 * Waiting mixes real sleeps, Wait.until polling and idling the main looper, because results arrive
 * asynchronously and the timer is checked only after both real time and looper time have passed.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.google.gson.Gson;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.databinding.SimulInterpBinding;
import app.entity.SimulInterpInfo;
import app.speech.TtsListener;
import app.ui.callback.RtAsrResultCallback;
import app.speech.TtsManagerHolder;
import app.util.AppUtils;
import testutil.FakeMic;
import testutil.SimulDb;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class SimulInterpActivityTest {
    /**
     * Holds every controller a test opens, so tearDown can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<SimulInterpActivity>> screens = new ArrayList<>();
    private Application app;
    private FakeMic mic;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Auto-broadcast is stored as off before init, so the screen's auto-play starts muted,
        // which the auto-play test relies on.
        prefs().edit().putBoolean("auto_broadcast", false).commit();
        FeatureAi.getInstance().init(app);
        // Keys are set for both flag values before initSDK, and tearDown blanks both again.
        Key.set(false, "test-app", "test-key", "test-secret");
        Key.set(true, "test-app", "test-key", "test-secret");
        FeatureAi.getInstance().initSDK("simul-user");
        SimulDb.open(app);
        mic = FakeMic.install();
        // Moves the shadow clock a minute ahead before any timed tap.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
    }

    @After
    public void tearDown() {
        for (ActivityController<SimulInterpActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        FeatureAi.getInstance().unInitSDK("simul-user");
        Key.set(false, "", "", "");
        Key.set(true, "", "", "");
        ShadowAudioRecord.clearSource();
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE);
    }

    /** A tap a little over a second after the last one, past the screen's click throttle. */
    static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 4000 size so view holders exist for the
     * rows. It returns null when a position has no holder, in which case text gives "".
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(RecyclerView rv, int position, int id) {
        View row = row(rv, position);
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView rv) {
        // Returns 0 until an adapter is set, so count can be polled before the list is ready.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, used to tell the mute and
     * selected speaker icons apart.
     */
    static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private SimulInterpActivity open() {
        // setup() runs create through resume, and the controller is kept for tearDown.
        screens.add(Robolectric.buildActivity(SimulInterpActivity.class).setup());
        return screens.get(screens.size() - 1).get();
    }

    @Test
    public void startShowsEachSentenceWithItsTranslationAndTheTimerUntilStopped() throws InterruptedException {
        SimulInterpActivity a = open();
        SimulInterpBinding b = a.binding;
        // The empty-state tip shows before anything is recorded.
        assertEquals(View.VISIBLE, b.tvTip.getVisibility());

        click(b.ivRecordStart);
        assertTrue(a.recording);
        assertEquals(View.INVISIBLE, b.ivRecordStart.getVisibility());
        assertEquals(View.VISIBLE, b.lavRecordEnd.getVisibility());
        // Recording hides the start icon, shows the end animation and disables the input-language
        // picker.
        assertFalse("languages locked while recording", b.llLanguageIn.isEnabled());

        // After one spoken segment, a single row holds the source sentence, its "[en] "
        // translation and time 00:00, and the tip gives way to the list.
        mic.say(1000);
        Wait.until("first sentence translated", () -> count(b.rvContent) == 1
                && text(b.rvContent, 0, R.id.tv_trans).startsWith("[en] 第1段语音"));
        assertTrue(text(b.rvContent, 0, R.id.tv_src).startsWith("第1段语音"));
        assertEquals("00:00", text(b.rvContent, 0, R.id.tv_time));
        assertEquals(View.GONE, b.tvTip.getVisibility());
        assertEquals(View.VISIBLE, b.rvContent.getVisibility());

        // Real sleep lets wall time pass, and idleFor runs the timer's posted work, so the shown
        // time reaches at least 00:02. The string comparison works because the text is zero-padded
        // mm:ss.
        Thread.sleep(2000);
        idleFor(1);
        String shown = b.tvRecordTime.getText().toString();
        assertTrue("timer runs while recording: " + shown, shown.compareTo("00:02") >= 0);

        mic.say(1000);
        Wait.until("second sentence translated", () -> count(b.rvContent) == 2
                && text(b.rvContent, 1, R.id.tv_trans).startsWith("[en] 第2段语音"));
        assertTrue(text(b.rvContent, 1, R.id.tv_src).startsWith("第2段语音"));
        // Each item stores an absolute time in milliseconds, and rows show it relative to the
        // first row through AppUtils.formatTime; the gap is at least the 2 s slept.
        long gap = ((SimulInterpListItem) a.viewModel.items.get(1)).getTime() - ((SimulInterpListItem) a.viewModel.items.get(0)).getTime();
        assertTrue(gap >= 2000);
        assertEquals("time relative to the first row", AppUtils.formatTime(gap), text(b.rvContent, 1, R.id.tv_time));
        assertTrue(text(b.rvContent, 0, R.id.tv_trans).startsWith("[en] 第1段语音"));

        // Stopping restores the idle controls and re-enables the language picker. The recognizer
        // and recorder are released asynchronously, hence the wait for both to become null.
        click(b.lavRecordEnd);
        assertFalse(a.recording);
        assertEquals(View.VISIBLE, b.ivRecordStart.getVisibility());
        assertEquals(View.INVISIBLE, b.lavRecordEnd.getVisibility());
        assertTrue(b.llLanguageIn.isEnabled());
        Wait.until("recognizer and microphone stopped", () -> a.asrClient == null && a.recorder.recorder == null);
        shown = b.tvRecordTime.getText().toString();
        // After a further second of real and looper time, the timer text must not change.
        Thread.sleep(1100);
        idleFor(2);
        assertEquals("timer stopped", shown, b.tvRecordTime.getText().toString());
        assertEquals(2, count(b.rvContent));
    }

    @Test
    public void aTranslationBeforeAnyRecognisedTextOpensItsOwnRow() throws Exception {
        SimulInterpActivity a = open();
        // The SDK result types are built by reflection through their declared constructors. This
        // feeds the callback a result whose recognised text is empty but whose translation is
        // filled.
        Constructor<RTASR.TransResult> tr = RTASR.TransResult.class.getDeclaredConstructor(String.class, String.class, int.class);
        Constructor<RTASR.RtAsrResult> r = RTASR.RtAsrResult.class.getDeclaredConstructor(String.class, String.class, String.class,
                int.class, RTASR.TransResult.class);
        tr.setAccessible(true);
        r.setAccessible(true);
        // With no earlier row to attach to, the translation alone creates one item holding both
        // the source and the translation.
        new RtAsrResultCallback(a).onResult(r.newInstance("sid", "", "{}", 0, tr.newInstance("你好", "Hello", 2)), "tag");
        assertEquals(1, a.viewModel.items.size());
        SimulInterpListItem item = (SimulInterpListItem) a.viewModel.items.get(0);
        assertEquals("你好", item.getSrc());
        assertEquals("Hello", item.getTran());
    }

    @Test
    public void startWithoutTheSpeechSdkFallsBackToIdle() throws InterruptedException {
        // Without the SDK, a start tap returns to idle: no recognizer is created, the microphone
        // is not recording, and the timer stays at 00:00.
        FeatureAi.getInstance().unInitSDK("simul-user");
        SimulInterpActivity a = open();
        SimulInterpBinding b = a.binding;

        click(b.ivRecordStart);
        Wait.until("back to idle", () -> !a.recording && b.ivRecordStart.getVisibility() == View.VISIBLE);
        assertNull(a.asrClient);
        assertFalse("microphone not opened", a.recorder.recording);
        assertEquals(View.INVISIBLE, b.lavRecordEnd.getVisibility());
        assertTrue(b.llLanguageIn.isEnabled());
        Thread.sleep(1100);
        idleFor(3);
        assertEquals("no timer", "00:00", b.tvRecordTime.getText().toString());
    }

    @Test
    public void autoPlaySwitchesIconAndToastAndSpeaksTranslationsOnlyWhenOn() {
        AtomicInteger spoken = new AtomicInteger();
        // Counts TTS starts, which gives how many translations were spoken.
        TtsListener listener = new TtsListener() {
            @Override
            public void onStarted() {
                spoken.incrementAndGet();
            }

            @Override
            public void onStopped() {
            }
        };
        TtsManagerHolder.manager.addListener(listener);
        try {
            SimulInterpActivity a = open();
            SimulInterpBinding b = a.binding;
            // Auto-play starts from the auto-broadcast preference that setUp stored as false.
            assertFalse("starts from the sound setting", a.speakerOn);
            assertEquals(R.drawable.ai_ic_speaker_mute, icon(b.ivAutoPlay));

            click(b.ivAutoPlay);
            assertTrue(a.speakerOn);
            assertEquals(R.drawable.ai_ic_speaker_selected, icon(b.ivAutoPlay));
            assertEquals(a.getString(R.string.automatic_broadcast_on), ShadowToast.getTextOfLatestToast());

            click(b.ivRecordStart);
            mic.say(1000);
            Wait.until("translation spoken", () -> spoken.get() == 1 && count(b.rvContent) == 1);

            click(b.ivAutoPlay);
            assertFalse(a.speakerOn);
            assertEquals(R.drawable.ai_ic_speaker_mute, icon(b.ivAutoPlay));
            assertEquals(a.getString(R.string.automatic_broadcast_off), ShadowToast.getTextOfLatestToast());

            // Once the TTS manager is idle, a second sentence arrives with auto-play off, and the
            // start count must stay at 1.
            Wait.until("speech over", () -> !TtsManagerHolder.manager.playing);
            mic.say(1000);
            Wait.until("second sentence translated", () -> count(b.rvContent) == 2
                    && text(b.rvContent, 1, R.id.tv_trans).startsWith("[en] 第2段语音"));
            idleFor(1);
            assertEquals("not spoken with auto-play off", 1, spoken.get());
        } finally {
            // The listener is removed in finally because TtsManagerHolder.manager is a static
            // holder shared beyond this test.
            TtsManagerHolder.manager.removeListener(listener);
        }
    }

    @Test
    public void saveStoresTheOpenSessionClearsTheScreenAndTheListButtonOpensTheHistory() {
        // Two items 65 000 ms apart are stored as JSON under "simul_interp_cache" before opening.
        // The screen restores them, showing 00:00 and 01:05 on the rows and 01:05 as the timer.
        long t = 1_700_000_000_000L;
        List<SimulInterpListItem> session = Arrays.asList(
                new SimulInterpListItem(1, "sid1", "你好", "[en] 你好", "cn", "en", t),
                new SimulInterpListItem(2, "sid2", "再见", "[en] 再见", "cn", "en", t + 65_000));
        prefs().edit().putString("simul_interp_cache", new Gson().toJson(session)).commit();
        SimulInterpActivity a = open();
        SimulInterpBinding b = a.binding;
        Wait.until("open session restored", () -> count(b.rvContent) == 2);
        assertEquals("01:05", b.tvRecordTime.getText().toString());
        assertEquals("00:00", text(b.rvContent, 0, R.id.tv_time));
        assertEquals("01:05", text(b.rvContent, 1, R.id.tv_time));
        assertEquals("再见", text(b.rvContent, 1, R.id.tv_src));

        click(b.ivRecordStart);
        assertTrue(a.recording);
        // Saving stops recording and writes one database row spanning the first to the last item
        // time. It also sets the cache to "" and clears the list back to the tip.
        click(b.ivSave);
        assertFalse("saving stops recording", a.recording);
        assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals("00:00", b.tvRecordTime.getText().toString());
        Wait.until("screen cleared", () -> b.tvTip.getVisibility() == View.VISIBLE && count(b.rvContent) == 0);
        assertEquals(View.INVISIBLE, b.rvContent.getVisibility());
        assertEquals("", prefs().getString("simul_interp_cache", null));

        List<SimulInterpInfo> rows = SimulDb.all();
        assertEquals(1, rows.size());
        SimulInterpInfo saved = rows.get(0);
        assertEquals(t, saved.startTime);
        assertEquals(t + 65_000, saved.endTime);
        assertEquals("cn", saved.srcLanguage);
        assertEquals("en", saved.tranLanguage);
        assertTrue(saved.data.contains("你好") && saved.data.contains("[en] 再见"));

        // A second save with nothing on screen adds no row.
        click(b.ivSave);
        assertEquals("nothing more to store", 1, SimulDb.all().size());

        // The list button starts SimulInterpListActivity.
        click(b.ivList);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SimulInterpListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosingOnlyWhileRecording() {
        SimulInterpActivity a = open();
        SimulInterpBinding b = a.binding;
        click(b.ivRecordStart);

        // While recording, back shows the confirm dialog with the record tip. Cancel keeps the
        // screen open and recording, and OK finishes it.
        click(b.ivBack);
        Wait.until("confirm shown", a.recordDialog::isShowing);
        assertEquals(a.getString(R.string.record_tip),
                ((TextView) a.recordDialog.requireDialog().findViewById(R.id.tv_msg)).getText().toString());
        a.recordDialog.requireDialog().findViewById(R.id.tv_cancel).performClick();
        Wait.until("confirm closed", () -> !a.recordDialog.isShowing());
        assertFalse(a.isFinishing());
        assertTrue(a.recording);

        click(b.ivBack);
        Wait.until("confirm shown again", a.recordDialog::isShowing);
        a.recordDialog.requireDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(a.isFinishing());

        // An idle screen closes on back without showing the dialog.
        SimulInterpActivity idle = open();
        click(idle.binding.ivBack);
        assertTrue("closes at once when idle", idle.isFinishing());
        assertFalse(idle.recordDialog.isShowing());
    }
}
