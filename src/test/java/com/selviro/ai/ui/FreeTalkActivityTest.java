/*
 * Runs the free-talk screen, where each sentence heard is translated and spoken until the talk
 * button is tapped again. The language pair is read from and written back to the ft_ preferences,
 * and the swap button and picker are locked while talk runs. setUp turns reporting off before the
 * SDK starts and prepares speech and the microphone permission. tearDown stops the view model and
 * waits for the shared RecordManager to release its recorder, so no test inherits an open
 * microphone.
 */
package com.selviro.ai.ui;

import static com.selviro.ai.ui.TransTestSupport.name;
import static com.selviro.ai.ui.TransTestSupport.rows;
import static com.selviro.ai.ui.TransTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

import com.selviro.ai.FeatureAi;
import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.List;

import databinding.ActivityFreeTalkBinding;
import language.LanguageUtils;
import manager.RecordManager;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class FreeTalkActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private FreeTalkActivity activity;
    private ActivityFreeTalkBinding b;
    private TransTestSupport.Probe probe;

    @Before
    public void setUp() {
        // Turned off before the SDK starts, so the screen's guarded entry event is skipped while
        // it opens.
        FeatureAi.getInstance().setUseUmReport(false);
        app = TransTestSupport.initSdk();
        prefs = app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        TransTestSupport.speech(500);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (probe != null) probe.remove();
        if (activity != null && activity.viewModel != null) activity.viewModel.stop();
        // RecordManager.INSTANCE is shared across screens and tests, so its recorder must be
        // released before the next test starts.
        Wait.until("microphone off", () -> RecordManager.INSTANCE.recorder.recorder == null);
        ShadowAudioRecord.clearSource();
        TransTestSupport.waitTtsIdle();
    }

    private void open() {
        activity = Robolectric.buildActivity(FreeTalkActivity.class, new Intent(app, FreeTalkActivity.class)).setup().get();
        b = activity.binding;
    }

    private View waitRow(int index, String transPrefix) {
        Wait.until("row " + index, () -> {
            List<View> r = rows(b.rvConv);
            return r.size() == index + 1 && text(r.get(index), R.id.tv_trans).startsWith(transPrefix);
        });
        return rows(b.rvConv).get(index);
    }

    @Test
    public void talkTurnsEachHeardSentenceIntoASpokenTranslationUntilTappedOff() {
        open();
        assertEquals(name("cn"), b.tvLanguageIn.getText().toString());
        assertEquals(name("en"), b.tvLanguageOut.getText().toString());
        // No snapshot supplier is passed; this test needs only the voices and counts the probe
        // records.
        probe = new TransTestSupport.Probe(null);

        // While talk runs, the swap button and the input language picker are both disabled.
        TransTestSupport.tap(activity, b.ivFreeTalk);
        Wait.until("talking", () -> b.lavFreeTalk.getVisibility() == View.VISIBLE);
        assertTrue(activity.viewModel.running);
        assertEquals(View.INVISIBLE, b.ivFreeTalk.getVisibility());
        assertFalse(b.ivChange.isEnabled());
        assertFalse(b.llLanguageIn.isEnabled());

        View row = waitRow(0, "[en] ");
        String src = text(row, R.id.tv_src);
        assertTrue(src, src.startsWith("第1段语音"));
        // The translation is the source text behind the target prefix, so the two fields can be
        // matched exactly.
        assertEquals("[en] " + src, text(row, R.id.tv_trans));
        Wait.until("translation spoken", () -> probe.stopped == 1);
        assertEquals(LanguageUtils.getSpokesman("en"), probe.voices.get(0));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The visible animation is the stop control; tapping it brings back the start button and
        // re-enables swap.
        TransTestSupport.tap(activity, b.lavFreeTalk);
        Wait.until("talk off", () -> b.ivFreeTalk.getVisibility() == View.VISIBLE);
        assertFalse(activity.viewModel.running);
        assertTrue(b.ivChange.isEnabled());
        Wait.until("microphone off", () -> RecordManager.INSTANCE.recorder.recorder == null);

        // Clear here empties the list directly, with no confirm dialog.
        b.ivClear.performClick();
        Wait.until("cleared", () -> rows(b.rvConv).isEmpty());
    }

    @Test
    public void languagePairComesFromPrefsSwapsAndIsPickedFromThePopup() {
        // Seeds a stored pair before opening so the screen starts from it instead of the cn to en
        // default.
        prefs.edit().putString("ft_lang_in", "en").putString("ft_lang_out", "ja").commit();
        open();
        assertEquals(name("en"), b.tvLanguageIn.getText().toString());
        assertEquals(name("ja"), b.tvLanguageOut.getText().toString());

        b.ivChange.performClick();
        assertEquals(name("ja"), b.tvLanguageIn.getText().toString());
        assertEquals(name("en"), b.tvLanguageOut.getText().toString());
        // Swap saves the exchanged pair straight back under both ft_ keys.
        assertArrayEquals(new String[]{"ja", "en"}, new String[]{prefs.getString("ft_lang_in", null), prefs.getString("ft_lang_out", null)});

        b.llLanguageIn.performClick();
        PopupWindow p = TransTestSupport.popup();
        TransTestSupport.assertPopupShowsTable(p, "ja");
        // Picking ko replaces only the input language; the output stays en.
        TransTestSupport.pick(p, "ko");
        assertFalse(p.isShowing());
        assertEquals(name("ko"), b.tvLanguageIn.getText().toString());
        assertArrayEquals(new String[]{"ko", "en"}, new String[]{prefs.getString("ft_lang_in", null), prefs.getString("ft_lang_out", null)});

        TransTestSupport.tap(activity, b.ivFreeTalk);
        View row = waitRow(0, "[en] ");
        assertTrue(text(row, R.id.tv_src), text(row, R.id.tv_src).startsWith("Speech 1"));
    }

    @Test
    public void backWhileTalkingAsksBeforeLeavingAndReportingOffSkipsUmeng() {
        // Umeng's classes fail bytecode verification under Robolectric: the screen opens only if the
        // guarded free_chat_enter event is skipped while reporting is off.
        open();
        // With no talk running, back closes the screen at once.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("idle screen closes at once", activity.isFinishing());

        open();
        TransTestSupport.tap(activity, b.ivFreeTalk);
        Wait.until("talking", () -> activity.viewModel.running);
        // While talk runs, back asks with record_tip first; confirming closes the screen and stops
        // the talk.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        Wait.until("dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(activity.tag) != null);
        assertEquals(activity.getString(R.string.record_tip), TransTestSupport.dialogMessage(activity, activity.tag));
        TransTestSupport.confirm(activity, activity.tag);
        assertTrue(activity.isFinishing());
        assertFalse(activity.viewModel.running);
    }
}
