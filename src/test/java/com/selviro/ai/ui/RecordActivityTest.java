/*
 * Drives the recording screen end to end with a fake microphone: start, pause, resume, save,
 * permission denial, discarding on back, and the foreground recording service. Each test starts
 * the SDK with a freshly initialised record store and opens screens through open, which records
 * every controller. tearDown then destroys those screens before shutting the SDK down, so no
 * recorder or service outlives a test. The static startSdk and stopSdk are shared by the list and
 * summary screen tests, which need the same SDK state.
 */
package com.selviro.ai.ui;

import static com.selviro.ai.ui.SimulInterpActivityTest.count;
import static com.selviro.ai.ui.SimulInterpActivityTest.icon;
import static com.selviro.ai.ui.SimulInterpActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.constant.Key;
import com.selviro.ai.service.AudioRecordService;
import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import core.RecordStore;
import core.RecordStoreHolder;
import databinding.ActivityRecordBinding;
import record.RecordInfo;
import record.RecordRepository;
import testutil.FakeMic;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * Every controller that open creates, kept so that tearDown can take each one through pause,
     * stop and destroy.
     */
    private final List<ActivityController<RecordActivity>> screens = new ArrayList<>();
    private Application app;
    /**
     * Fake audio source installed in setUp; say feeds it speech and heard reports when it has been
     * consumed.
     */
    private FakeMic mic;

    /** Sets up the SDK as the host does, with this test's empty record store. */
    static void startSdk(Application app) {
        // Order matters here: the app is initialised, keys are set for both flag values, and only
        // then is the SDK started for the test user.
        FeatureAi.getInstance().init(app);
        Key.set(false, "test-app", "test-key", "test-secret");
        Key.set(true, "test-app", "test-key", "test-secret");
        FeatureAi.getInstance().initSDK("record-user");
        try {
            // Clears the store singleton's private helper through reflection so that the following
            // init call sets it up for this application, not with one left over from an earlier
            // test.
            Field helper = RecordStore.class.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(RecordStoreHolder.INSTANCE, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails setup loudly instead of silently reusing old data.
            throw new AssertionError(e);
        }
        RecordStoreHolder.INSTANCE.init(app);
    }

    static void stopSdk() {
        // Undoes startSdk and blanks the keys for both flag values, so a later test cannot pick up
        // these credentials.
        FeatureAi.getInstance().unInitSDK("record-user");
        Key.set(false, "", "", "");
        Key.set(true, "", "", "");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        startSdk(app);
        mic = FakeMic.install();
        // Microphone permission is granted by default; the denial test revokes it explicitly.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
    }

    @After
    public void tearDown() {
        for (ActivityController<RecordActivity> screen : screens) {
            // Destroying each screen stops any recording it started before the SDK is torn down
            // below.
            screen.pause().stop().destroy();
        }
        stopSdk();
        // Removes the fake microphone's source from the AudioRecord shadow so the next test
        // installs a fresh one.
        ShadowAudioRecord.clearSource();
    }

    private RecordActivity open(String lang) {
        // setup() takes the screen to resumed; the lang extra picks the recognition language that
        // is later saved with the record.
        screens.add(Robolectric.buildActivity(RecordActivity.class, new Intent(app, RecordActivity.class).putExtra("lang", lang))
                .setup());
        return screens.get(screens.size() - 1).get();
    }

    private static boolean shows(TextView v, int text) {
        // Compares the view's text with the resource string rather than checking ids, since the
        // control label is plain text.
        return v.getText().toString().equals(v.getContext().getString(text));
    }

    @Test
    public void recordPauseResumeAndSaveKeepsAudioAndTranscriptThenOpensTheSummary() throws Exception {
        RecordActivity a = open("en");
        ActivityRecordBinding b = a.binding;
        RecordRepository repo = a.viewModel.repository;

        b.ivControl.performClick();
        Wait.until("recording", () -> shows(b.tvControl, R.string.record_pause));
        assertEquals(R.drawable.record_ic_pause, icon(b.ivControl));
        assertEquals(AudioRecordService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // One second of speech yields one transcript row named "Speech 1, ..." and moves the timer
        // to 00:01.
        mic.say(1000);
        Wait.until("first sentence", () -> mic.heard() && count(b.rvContent) == 1
                && text(b.rvContent, 0, R.id.tv_name).matches("Speech 1, .*\\."));
        assertEquals("00:01", b.tvRecordTime.getText().toString());

        b.ivControl.performClick();
        // Pause is complete only once the repository's recorder has released its underlying
        // AudioRecord, and not merely when the label changes.
        Wait.until("paused", () -> shows(b.tvControl, R.string.ai_continue) && repo.recorder.recorder == null);
        assertTrue(shows(b.tvRecordMsg, R.string.pause));
        assertEquals(R.drawable.ai_ic_resume, icon(b.ivControl));
        // Pausing stops the foreground service that recording started.
        assertEquals(AudioRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        b.ivControl.performClick();
        Wait.until("recording again", () -> shows(b.tvControl, R.string.record_pause));
        mic.say(1000);
        Wait.until("second sentence", () -> mic.heard() && count(b.rvContent) == 2
                && text(b.rvContent, 1, R.id.tv_name).matches("Speech 2, .*\\."));
        // Two recorded seconds plus recording overhead show as 00:03; the saved duration checked
        // below is 3400 ms.
        assertEquals("00:03", b.tvRecordTime.getText().toString());

        b.llSave.performClick();
        Wait.until("saved", a::isFinishing);
        assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordSummaryActivity.class.getName(), next.getComponent().getClassName());
        long id = next.getLongExtra("id", -1L);
        RecordInfo info = RecordStoreHolder.INSTANCE.query(id);
        assertEquals("en", info.lang);
        // 3400 ms is the total across both recording spans, excluding the paused time.
        assertEquals(3400, info.durationMs);
        String[] lines = info.text.split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].startsWith("Speech 1") && lines[1].startsWith("Speech 2"));
        File wav = new File(info.path);
        // The expected size is a 44-byte WAV header plus 32 bytes per millisecond: 44 + 3400 * 32
        // = 108844 bytes.
        assertEquals(44 + 3400 * 32, wav.length());
        byte[] riff = new byte[4];
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            in.readFully(riff);
        }
        // The first four bytes must be the RIFF tag, which shows a WAV header was written in front
        // of the raw audio.
        assertArrayEquals("RIFF".getBytes(), riff);
    }

    @Test
    public void asksForTheMicrophoneSavesNothingUnrecordedAndBackDropsTheRecordingAfterConfirming() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity a = open("cn");
        ActivityRecordBinding b = a.binding;
        RecordRepository repo = a.viewModel.repository;

        b.llSave.performClick();
        // Saving before anything is recorded only shows a toast and does not finish the screen.
        assertEquals(a.getString(R.string.record_nothing_to_save), ShadowToast.getTextOfLatestToast());
        b.ivControl.performClick();
        // Without permission, the control button requests RECORD_AUDIO and the repository stays
        // IDLE.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(RecordRepository.IDLE, repo.state);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        b.ivControl.performClick();
        Wait.until("recording", () -> shows(b.tvControl, R.string.record_pause));
        File file = repo.file;
        // The audio file exists on disk as soon as recording starts, before any save.
        assertTrue(file.exists());

        // Back during a recording opens the confirmation dialog instead of closing the screen.
        a.getOnBackPressedDispatcher().onBackPressed();
        Wait.until("confirm shown", a.tipDialog::isAdded);
        assertEquals(a.getString(R.string.record_tip),
                ((TextView) a.tipDialog.requireDialog().findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(a.isFinishing());
        // Confirming closes the screen, returns the repository to IDLE, deletes the unsaved file
        // and stores no record.
        a.tipDialog.requireDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(a.isFinishing());
        assertEquals(RecordRepository.IDLE, repo.state);
        assertFalse("unsaved recording dropped", file.exists());
        assertTrue(RecordStoreHolder.INSTANCE.queryAll().isEmpty());
    }

    @Test
    public void recordingRunsInAForegroundServiceWithItsNotification() {
        RecordActivity a = open("en");
        a.binding.ivControl.performClick();
        Wait.until("recording", () -> shows(a.binding.tvControl, R.string.record_pause));
        Intent started = shadowOf(app).getNextStartedService();

        // The service is built from the exact intent the screen started, so it is wired to the
        // same recorder.
        ServiceController<AudioRecordService> service = Robolectric.buildService(AudioRecordService.class, started)
                .create().startCommand(0, 1);
        AudioRecordService s = service.get();
        assertSame("records with the screen's recorder", a.viewModel.repository.recorder, s.recorder);
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertNotNull(n);
        // The notification is posted with id 1 on a channel that the service also registers with
        // NotificationManager.
        assertEquals(1, shadowOf(s).getLastForegroundNotificationId());
        assertEquals("AudioRecordChannel", n.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("AudioRecordChannel"));
        assertEquals("Recording Audio", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(R.drawable.ai_ic_record, n.getSmallIcon().getResId());
        assertTrue(s.recorder.recording);

        // Destroying the service stops recording and leaves the foreground state.
        service.destroy();
        assertFalse(s.recorder.recording);
        assertTrue(shadowOf(s).isForegroundStopped());
    }
}
