/*
 * Static helpers shared by the translation screen tests, covering SDK setup, a simulated
 * microphone, touch input, list and popup inspection, confirm dialogs, and a listener that records
 * speech output. initSdk is meant to run first: it initialises the feature, sets credentials,
 * starts the SDK, requires an init code of 0 and waits for the shared TTS manager to go idle.
 * rows() lays out a RecyclerView by hand so its children can be read without a real screen, and
 * popup checks and pick() build on it. Probe attaches to the same TtsManagerHolder manager that
 * waitTtsIdle polls.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.sparkchain.core.SparkChain;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.aitrans.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import app.speech.TtsListener;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import language.LanguageUtils;
import testutil.Wait;

/** Shared steps of the translation screen tests: the SDK set up as the host does, speech, popups and rows. */
final class TransTestSupport {
    private TransTestSupport() {
    }

    /** FeatureAi.init, the host's iFlytek keys, then initSDK, as the host and the home screen do. */
    static Application initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        FeatureAi.getInstance().init(app);
        Key.set(false, "test-app-id", "test-api-key", "test-api-secret");
        FeatureAi.getInstance().initSDK("t-trans");
        // Stops the test right here if SDK initialisation reports any code other than 0.
        assertEquals("SparkChain init", 0, SparkChain.getInst().getInitCode());
        // Waits until the manager is silent, so every test begins with nothing being spoken.
        waitTtsIdle();
        return app;
    }

    static void waitTtsIdle() {
        TtsManager m = TtsManagerHolder.manager;
        // Polls the shared manager's playing flag until it reads false.
        Wait.until("TTS idle", () -> !m.playing);
    }

    /** Each new microphone hears a loud 440 Hz tone for loudMs, then silence. */
    static void speech(int loudMs) {
        // One source per AudioRecord, held weakly so released recorders can be collected; the
        // synchronized wrapper guards computeIfAbsent when several recorder threads ask at once.
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> new ShadowAudioRecord.AudioRecordSource() {
            // Sample index within this recorder's stream, so each new recorder starts the tone
            // again from sample 0.
            private int at;

            @Override
            public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
                try {
                    // The 2 ms pause per read paces the fake microphone instead of letting readers
                    // consume the loud part instantly.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Writes one 16-bit little-endian sample per two bytes; an odd trailing byte is
                // left unwritten although len is still returned.
                for (int i = 0; i + 1 < len; i += 2, at++) {
                    // At 16000 samples per second, loudMs * 16 samples are loud: speech(500) gives
                    // 8000 samples of a 440 Hz sine with amplitude 8000, then zeros.
                    short s = at < loudMs * 16 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * at / 16000.0)) : 0;
                    buf[off + i] = (byte) s;
                    buf[off + i + 1] = (byte) (s >> 8);
                }
                return len;
            }
        }));
    }

    /** A finger tap on the screen at the middle of v, so only what a user can touch receives it. */
    static void tap(Activity a, View v) {
        // Draining the main looper first lets pending layout finish, so the position and size read
        // below are current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        assertTrue("laid out", v.getWidth() > 0);
        // Centre of the view in window coordinates, e.g. a view at x 100 with width 200 is tapped
        // at x 200.
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        View decor = a.getWindow().getDecorView();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
            // Dispatching through the decor view makes the framework hit-test the point, so a view
            // covered by another does not receive the tap.
            decor.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String name(String code) {
        return LanguageUtils.getLanguageName(RuntimeEnvironment.getApplication(), code);
    }

    /** The rows now laid out in a list. */
    static List<View> rows(RecyclerView rv) {
        // Measures at an exact 1080 px width and at most 4000 px height, then lays out, so the
        // RecyclerView creates its child rows; rows that would start below that height are not
        // created or returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static TextView findText(View v, String text) {
        // Depth-first search returning the first TextView whose text equals the string, or null;
        // contentEquals compares styled text character by character.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static PopupWindow popup() {
        // Takes the popup most recently shown in the application, so it must be called right after
        // the click that opens it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("language popup", p);
        return p;
    }

    /** The popup lists the whole language table, in order, the current language alone in the primary colour. */
    static void assertPopupShowsTable(PopupWindow p, String current) {
        List<View> rows = rows(p.getContentView().findViewById(R.id.rv_content));
        List<String> shown = new ArrayList<>(), table = new ArrayList<>();
        int primary = RuntimeEnvironment.getApplication().getColor(R.color.ai_primary_color);
        for (View row : rows) {
            TextView t = row.findViewById(R.id.tv_language);
            shown.add(t.getText().toString());
            // A row must be in the primary colour exactly when its text is the current language's
            // name, so both a missing and an extra highlight fail.
            assertEquals(t.getText() + " marked", name(current).contentEquals(t.getText()), t.getCurrentTextColor() == primary);
        }
        for (LanguageListItem item : LanguageUtils.languageList) table.add(name(item.getLang()));
        // Order and count must match LanguageUtils.languageList exactly.
        assertEquals(table, shown);
    }

    /** Taps the popup row of a language. */
    static void pick(PopupWindow p, String code) {
        RecyclerView rv = p.getContentView().findViewById(R.id.rv_content);
        for (View row : rows(rv)) {
            // Matches by display name, found in any view inside the row.
            if (findText(row, name(code)) != null) {
                row.performClick();
                return;
            }
        }
        // No laid-out row carried the name, so the pick fails with the code.
        throw new AssertionError("no row for " + code);
    }

    static void confirm(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag, f);
        // Presses OK in the dialog shown under the tag; the assert above fails first if no such
        // fragment exists.
        f.requireDialog().findViewById(R.id.tv_ok).performClick();
    }

    static String dialogMessage(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag, f);
        return ((TextView) f.requireDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** Records what the shared TTS manager speaks; snapshot() is taken when each utterance stops. */
    static final class Probe implements TtsListener {
        /**
         * Voice names in start order, read from the manager's spokesman when each utterance
         * starts.
         */
        final List<String> voices = new ArrayList<>();
        /**
         * One entry per stopped utterance, null when no supplier was given.
         */
        final List<Object> snapshots = new ArrayList<>();
        final Supplier<Object> snapshot;
        /**
         * Counters written under the lock by TTS callbacks and polled from the test thread through
         * Wait.until.
         */
        volatile int started, stopped;

        Probe(Supplier<Object> snapshot) {
            this.snapshot = snapshot;
            // Registering in the constructor means remove() must be called in teardown to keep the
            // listener off later tests.
            TtsManagerHolder.manager.addListener(this);
        }

        @Override
        public synchronized void onStarted() {
            voices.add(TtsManagerHolder.manager.spokesman);
            started++;
        }

        @Override
        public synchronized void onStopped() {
            snapshots.add(snapshot == null ? null : snapshot.get());
            stopped++;
        }

        void remove() {
            TtsManagerHolder.manager.removeListener(this);
        }
    }
}
