/*
 * Tests the record summary screen against a local API server: showing the transcript, copying,
 * asking for and storing a summary, the ChatGPT path after a failure, unknown or empty records,
 * and audio playback. Each test inserts a RecordInfo with store and opens the screen with its id.
 * setUp points OriginalSoundApiProvider at the started server, and tests redirect it to port 1 to
 * force a failed request. tearDown stops the server and resets the ChatGPT flag and the SDK for
 * the next test.
 */
package com.selviro.ai.ui;

import static com.selviro.ai.ui.SimulInterpActivityTest.count;
import static com.selviro.ai.ui.SimulInterpActivityTest.icon;
import static com.selviro.ai.ui.SimulInterpActivityTest.idleFor;
import static com.selviro.ai.ui.SimulInterpActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selviro.aitrans.R;

import net.api.OriginalSoundApiProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import core.AppConfig;
import core.RecordStoreHolder;
import databinding.ActivityRecordSummaryBinding;
import record.RecordInfo;
import server.ApiServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class RecordSummaryActivityTest {
    /**
     * Three lines make three transcript rows; the summary checks expect it to open with the first
     * line and be shorter than the whole text.
     */
    private static final String TEXT = "The budget review starts today.\nThe budget needs approval from the board.\nLunch is at noon.";
    private Application app;
    /**
     * Base URL of the local server, kept so a test can restore it after pointing the client
     * somewhere unreachable.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RecordActivityTest.startSdk(app);
        // The server is started with 0 and the value it returns is used as the port in the base
        // URL.
        server = "http://127.0.0.1:" + ApiServer.start(0) + "/";
        OriginalSoundApiProvider.baseUrl = server;
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        AppConfig.INSTANCE.useChatGpt = false;
        RecordActivityTest.stopSdk();
    }

    /**
     * Stores a five-second record so the duration shows as 00:05; the WAV path is only named, and
     * playback gets its media info from the ShadowMediaPlayer registration.
     */
    private long store(String text) {
        RecordInfo info = new RecordInfo();
        info.name = "Weekly meeting";
        info.lang = "en";
        info.path = new File(app.getFilesDir(), "meeting.wav").getPath();
        info.durationMs = 5000;
        info.createTime = System.currentTimeMillis();
        info.text = text;
        return RecordStoreHolder.INSTANCE.insert(info);
    }

    private RecordSummaryActivity open(long id) {
        Intent intent = new Intent(app, RecordSummaryActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(RecordSummaryActivity.class, intent).setup().get();
    }

    private String clip() {
        // Reads the text of the first clip item to check what the copy button placed on the
        // clipboard.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String message(RecordSummaryActivity a) {
        // Message text of the result dialog, which shows the success or failure wording.
        return ((TextView) a.resultDialog.requireDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void tabsCopyAndTheSummaryAskedOfTheIflyService() {
        long id = store(TEXT);
        RecordSummaryActivity a = open(id);
        ActivityRecordSummaryBinding b = a.binding;
        Wait.until("transcript shown", () -> count(b.rvContent) == 3);
        assertEquals("Weekly meeting", b.tvTitle.getText().toString());
        assertEquals("Lunch is at noon.", text(b.rvContent, 2, R.id.tv_name));
        assertEquals("00:05", b.tvDuration.getText().toString());
        assertTrue(b.tvTextOrigin.isSelected());
        assertEquals(View.VISIBLE, b.rvContent.getVisibility());

        b.ivCopy.performClick();
        // On the original tab, copy puts the whole transcript on the clipboard with its line
        // breaks.
        assertEquals(TEXT, clip());
        assertEquals(a.getString(R.string.text_copy_tip), ShadowToast.getTextOfLatestToast());

        b.tvTextSummary.performClick();
        assertTrue(b.tvTextSummary.isSelected());
        // Showing the loading dialog is a pending fragment transaction, so it must be run before
        // isAdded can be true.
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue("waiting dialog", a.loadingDialog.isAdded());
        // The waiting dialog cannot be dismissed while the request runs.
        assertFalse(a.loadingDialog.isCancelable());
        Wait.until("result shown", a.resultDialog::isAdded);
        assertFalse(a.loadingDialog.isAdded());
        assertEquals(R.drawable.ai_ic_success, a.resultDialog.iconRes);
        assertEquals(a.getString(R.string.record_summary_success), message(a));
        String summary = b.tvSummary.getText().toString();
        assertTrue(summary.startsWith("The budget review starts today.") && summary.length() < TEXT.length());
        assertEquals(View.VISIBLE, b.svSummary.getVisibility());
        // The summary tab hides the transcript list as INVISIBLE rather than GONE, while the
        // summary scroll view becomes visible.
        assertEquals(View.INVISIBLE, b.rvContent.getVisibility());
        // The summary is written back to the stored record asynchronously, so the test waits for
        // it instead of reading it at once.
        Wait.until("summary kept with the record", () -> summary.equals(RecordStoreHolder.INSTANCE.query(id).summary));

        b.ivCopy.performClick();
        assertEquals(summary, clip());
        b.tvTextOrigin.performClick();
        assertTrue(b.tvTextOrigin.isSelected());
        assertEquals(View.VISIBLE, b.rvContent.getVisibility());

        RecordSummaryActivity again = open(id);
        Wait.until("stored summary shown", () -> summary.equals(again.binding.tvSummary.getText().toString()));
        again.binding.tvTextSummary.performClick();
        idleFor(1);
        // For a record that already holds a summary, the summary tab shows it without making
        // another request.
        assertFalse("not asked again", again.loadingDialog.isAdded() || again.resultDialog.isAdded());
    }

    @Test
    public void chatGptSummaryAfterAFailedRequest() {
        AppConfig.INSTANCE.useChatGpt = true;
        // Port 1 on localhost refuses the connection, so the ChatGPT summary request fails.
        OriginalSoundApiProvider.baseUrl = "http://127.0.0.1:1/";
        RecordSummaryActivity a = open(store(TEXT));
        ActivityRecordSummaryBinding b = a.binding;
        Wait.until("transcript shown", () -> count(b.rvContent) == 3);

        b.ivMore.performClick();
        Wait.until("failure shown", a.resultDialog::isAdded);
        assertEquals(R.drawable.ai_ic_failed, a.resultDialog.iconRes);
        assertEquals(a.getString(R.string.generate_error_content), message(a));
        // After the failure, the summary view stays empty.
        assertEquals("", b.tvSummary.getText().toString());
        a.resultDialog.requireDialog().findViewById(R.id.tv_ok).performClick();
        Wait.until("failure closed", () -> !a.resultDialog.isAdded());

        OriginalSoundApiProvider.baseUrl = server;
        // Once the base URL points back at the server, the summary tab retries and succeeds.
        b.tvTextSummary.performClick();
        Wait.until("result shown", a.resultDialog::isAdded);
        assertEquals(R.drawable.ai_ic_success, a.resultDialog.iconRes);
        assertTrue(b.tvSummary.getText().toString().startsWith("The budget review starts today."));
    }

    @Test
    public void unknownRecordClosesAndEmptyTextIsNotSummarized() {
        // An id with no stored record closes the screen with a not-found toast.
        RecordSummaryActivity missing = open(404L);
        Wait.until("closed", missing::isFinishing);
        assertEquals(missing.getString(R.string.record_not_found), ShadowToast.getTextOfLatestToast());

        RecordSummaryActivity a = open(store(""));
        Wait.until("record loaded", () -> "Weekly meeting".equals(a.binding.tvTitle.getText().toString()));
        a.binding.ivMore.performClick();
        // An empty transcript gives a toast and starts no request, so neither dialog appears.
        assertEquals(a.getString(R.string.record_no_text), ShadowToast.getTextOfLatestToast());
        idleFor(1);
        assertFalse(a.loadingDialog.isAdded() || a.resultDialog.isAdded());
    }

    @Test
    public void playbackShowsItsProgressAndPauses() {
        long id = store(TEXT);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RecordStoreHolder.INSTANCE.query(id).path),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        RecordSummaryActivity a = open(id);
        ActivityRecordSummaryBinding b = a.binding;
        Wait.until("record loaded", () -> count(b.rvContent) == 3);

        b.ivPlayOrPause.performClick();
        assertEquals(android.R.drawable.ic_media_pause, icon(b.ivPlayOrPause));
        assertEquals(5000, b.sbProgress.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:02", b.tvNowDuration.getText().toString());
        // After 2500 ms of playback the position shows as 00:02, and the bar's value lies between
        // 2000 and 2500 because it is updated on a timer.
        assertTrue(b.sbProgress.getProgress() >= 2000 && b.sbProgress.getProgress() <= 2500);

        b.ivPlayOrPause.performClick();
        assertEquals(android.R.drawable.ic_media_play, icon(b.ivPlayOrPause));
        idleFor(2);
        // While paused, the position stays at 00:02 however long the looper runs.
        assertEquals("00:02", b.tvNowDuration.getText().toString());

        b.ivPlayOrPause.performClick();
        idleFor(4);
        // Playing on past the 5000 ms end resets the position to 00:00 and switches the icon back
        // to play.
        assertEquals("back to the start at the end", "00:00", b.tvNowDuration.getText().toString());
        assertEquals(android.R.drawable.ic_media_play, icon(b.ivPlayOrPause));
    }
}
