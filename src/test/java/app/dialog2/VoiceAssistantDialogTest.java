package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.constant.Key;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SimulInterpActivity;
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

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.speech.TtsListener;
import app.speech.TtsManagerHolder;
import testutil.FakeMic;
import testutil.Wait;

/** The voice assistant over AI home (opened directly, behind the licence gate): live text, commands, the LLM answer, idle close, jumps. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AIHomeActivity> screen;
    private AIHomeActivity home;
    private VoiceAssistantDialog dialog;

    @Before
    public void setUp() {
        FeatureAi.getInstance().init(app);
        Key.set(false, "test-app-id", "test-api-key", "test-api-secret");
        FeatureAi.getInstance().initSDK("t-home");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        screen = Robolectric.buildActivity(AIHomeActivity.class).setup();
        home = screen.get();
        dialog = home.voiceAssistantDialog;
        open();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        Wait.until("assistant microphone off", () -> !dialog.recorder.recording && dialog.recorder.recorder == null);
        TtsManagerHolder.manager.stop();
        FeatureAi.getInstance().unInitSDK("t-home");
        Key.set(false, "", "", "");
    }

    private void open() {
        home.toggleVoiceAssistant(false);
        Wait.until("assistant shown", () -> dialog.isAdded() && dialog.getDialog() != null && dialog.getDialog().isShowing()
                && dialog.llm != null && dialog.asrRunning);
    }

    /** What the recogniser reports: 1 a partial text, 2 a final sentence. */
    private void hears(int status, String text) throws Exception {
        Constructor<RTASR.TransResult> tr = RTASR.TransResult.class.getDeclaredConstructor(String.class, String.class, int.class);
        Constructor<RTASR.RtAsrResult> r = RTASR.RtAsrResult.class.getDeclaredConstructor(String.class, String.class, String.class,
                int.class, RTASR.TransResult.class);
        tr.setAccessible(true);
        r.setAccessible(true);
        new VoiceResultHandler(dialog).onResult(r.newInstance("sid", text, "{}", status, tr.newInstance("", "", 0)), "tag");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent commandOpens(String said) throws Exception {
        if (!dialog.isAdded()) {
            open();
        }
        hears(2, said);
        later(1000);
        Wait.until("assistant closed", () -> !dialog.isAdded());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void liveTextShowsAndCommandsFromTheTableRunAfterASecond() throws Exception {
        hears(1, "打开文本翻");
        assertEquals("打开文本翻", dialog.binding.resultText.getText().toString());
        hears(2, home.getString(R.string.text_translation));
        assertTrue("runs a second later", dialog.isAdded());
        assertNull(shadowOf(home).getNextStartedActivity());
        later(1000);
        assertEquals(MachineTranslationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Wait.until("assistant closed", () -> !dialog.isAdded());

        assertEquals(AIChatActivity.class.getName(), commandOpens(home.getString(R.string.ai_chat)).getComponent().getClassName());

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        Intent call = commandOpens("打电话给10086吧");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertNull(commandOpens(home.getString(R.string.increase_volume)));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNull(commandOpens(home.getString(R.string.decrease_volume)));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        open();
        hears(2, home.getString(R.string.good_bye));
        Wait.until("goodbye closes at once", () -> !dialog.isAdded());
        later(1000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void closingItStopsTheRecognizer() {
        assertTrue(dialog.asrClient != null && dialog.asrRunning);
        dialog.dismiss();
        Wait.until("recognition stopped", () -> !dialog.isAdded() && dialog.asrClient == null && !dialog.asrRunning
                && !dialog.recorder.recording);
    }

    @Test
    public void otherSpeechIsAnsweredByTheLlmAndSpoken() throws Exception {
        List<String> spoken = new ArrayList<>();
        TtsListener probe = new TtsListener() {
            @Override
            public void onStarted() {
                spoken.add("started");
            }

            @Override
            public void onStopped() {
            }
        };
        TtsManagerHolder.manager.addListener(probe);
        try {
            hears(2, "今天星期几");
            assertTrue(dialog.chatInProgress);
            Wait.until("answer complete", () -> !dialog.chatInProgress);
            String reply = dialog.replyBuffer.toString();
            assertTrue(reply, reply.startsWith("你说的是：「简略回答 今天星期几」"));
            Wait.until("answer spoken", () -> !spoken.isEmpty());
            assertTrue(dialog.isAdded());
            assertNull(shadowOf(home).getNextStartedActivity());

            hears(2, "明天天气怎么样");
            Wait.until("weather answer", () -> !dialog.chatInProgress && dialog.replyBuffer.toString().contains("明天天气怎么样 当前位置："));
        } finally {
            TtsManagerHolder.manager.removeListener(probe);
        }
    }

    @Test
    public void wakingItAgainAfterAnAnswerSpeaksTheWelcomeAndHearsTheNextQuestion() throws Exception {
        hears(2, "今天星期几");
        Wait.until("answered, recognition ended", () -> !dialog.chatInProgress && !dialog.asrRunning && dialog.recorder.recorder == null
                && !TtsManagerHolder.manager.playing && TtsManagerHolder.manager.pending.isEmpty());
        FakeMic mic = FakeMic.install();
        int[] started = new int[1];
        TtsListener probe = new TtsListener() {
            @Override
            public void onStarted() {
                started[0]++;
            }

            @Override
            public void onStopped() {
            }
        };
        TtsManagerHolder.manager.addListener(probe);
        try {
            home.toggleVoiceAssistant(true);
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            shadowOf(dialog.workerHandler.getLooper()).idle();
            Wait.until("welcome spoken, listening again", () -> started[0] == 1 && !TtsManagerHolder.manager.playing
                    && dialog.asrRunning && dialog.recorder.recording);
            mic.say(1000);
            Wait.until("second question heard and answered", () -> !dialog.chatInProgress
                    && dialog.replyBuffer.toString().startsWith("你说的是：「简略回答 第1段语音"));
            assertTrue(dialog.isAdded());
        } finally {
            TtsManagerHolder.manager.removeListener(probe);
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void sixtyIdleSecondsCloseItAndTheJumpButtonsOpenTranslation() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        shadowOf(dialog.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("still open before 60 s", dialog.isAdded());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(dialog.workerHandler.getLooper()).idle();
        Wait.until("closed after 60 idle seconds", () -> !dialog.isAdded());

        int[] buttons = {R.id.tv_jump_1, R.id.tv_jump_2, R.id.tv_jump_3};
        Class<?>[] screens = {ConvTranslationActivity.class, SimulInterpActivity.class, MachineTranslationActivity.class};
        for (int i = 0; i < 3; i++) {
            open();
            dialog.requireDialog().findViewById(buttons[i]).performClick();
            Wait.until("closed", () -> !dialog.isAdded());
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(((Activity) home).isFinishing());
    }
}
