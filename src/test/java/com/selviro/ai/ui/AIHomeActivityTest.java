/*
 * Drives AIHomeActivity under Robolectric and checks what each home control leads to: the dialog
 * it shows, the activity it starts, or whether the screen finishes. Every screen is built through
 * open or track, so tearDown can walk each one back down its lifecycle and wait until both of its
 * microphones stop. tearDown then resets the shared config, login and FeatureAi flags the tests
 * change. setUp initialises FeatureAi before any screen is built, so onCreate already sees those
 * settings. Clicks go through click, which moves the clock and drains the main looper so throttled
 * handlers and posted work have run before any assertion.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertArrayEquals;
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
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.selviro.ai.FeatureAi;
import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog2.MessageDialogFragment;
import app.dialog2.VoiceAssistantDialog;
import app.speech.LoginStateHolder;
import app.ui.callback.AIHomeNavigator;
import app.ui.callback.AppCallback;
import app.util.AppGlobals;
import assets.copy.AssetCopierHolder;
import app.speech.SpeechSettings;
import manager.ConfigHolder;
import net.api.OriginalSoundApiProvider;
import server.ApiServer;
import testutil.FakeMic;
import testutil.Wait;

/** AI home: the feature tiles' gates in order (the licence stand-in refuses), the other controls, auto wake and the wake word. */
@RunWith(RobolectricTestRunner.class)
public class AIHomeActivityTest {
    /**
     * Device id handed to FeatureAi in setUp; the pay-mode test expects it back as the
     * "device_mac" extra of the pay screen.
     */
    private static final String MAC = "02:00:00:00:0a:01";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared settings the tests switch on (earphone, user module, forced login, home back);
     * tearDown sets all four back to false so one test's flags never reach the next.
     */
    private final SpeechSettings c = ConfigHolder.INSTANCE;
    /**
     * Every controller built through track, in creation order, so tearDown can shut each one down.
     */
    private final List<ActivityController<AIHomeActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Auth type 0 is the mode in which every feature tile in the first test ends at the
        // licence refusal dialog; the voice assistant flag is set before init so init runs with
        // it.
        FeatureAi.getInstance().setAuthType(0).enableUserModule(false).setEnableVoiceAssistant(true).init(app);
        FeatureAi.getInstance().setDeviceId(MAC);
    }

    @After
    public void tearDown() {
        // Each step runs only if the screen reached that state, so a screen that is already
        // paused, stopped or finished, such as one that finished during setup, gets no illegal
        // lifecycle transition.
        for (ActivityController<AIHomeActivity> screen : screens) {
            if (screen.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) screen.pause();
            if (screen.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) screen.stop();
            if (screen.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) screen.destroy();
            AIHomeActivity home = screen.get();
            // The recorders stop asynchronously, so this wait keeps a live recorder from one test
            // running on into the next.
            Wait.until("microphones off", () -> !home.audioRecorder.recording && !home.voiceAssistantDialog.recorder.recording);
        }
        c.forceUseEarphone = c.enableUserModule = c.forceLogin = c.showHomeBack = false;
        LoginStateHolder.loginState.active = false;
        FeatureAi.getInstance().setAuthType(0).setEnableVoiceAssistant(false);
        AppGlobals.e.authKey = AppGlobals.e.authSecret = null;
        // Removes any audio source FakeMic.install put in, so later tests start with a silent
        // microphone.
        ShadowAudioRecord.clearSource();
    }

    private AIHomeActivity open(Intent intent) {
        // setup() takes the screen through create, start and resume, so the views and dialogs
        // exist when the test reads them.
        return track(Robolectric.buildActivity(AIHomeActivity.class, intent)).setup().get();
    }

    private ActivityController<AIHomeActivity> track(ActivityController<AIHomeActivity> screen) {
        screens.add(screen);
        return screen;
    }

    private static void click(View v) {
        // Moving the clock two seconds past the last click gets through the screen's click
        // throttle; idling the main looper afterwards runs whatever the click posted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(MessageDialogFragment d) {
        // Dialog fragments attach asynchronously, so the message view is read only once the
        // fragment is added and its dialog is showing.
        Wait.until("dialog shown", () -> d.isAdded() && d.getDialog() != null && d.getDialog().isShowing());
        return ((TextView) d.requireDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    private static void press(MessageDialogFragment d, int button) {
        d.requireDialog().findViewById(button).performClick();
        // Waiting for removal means the next click cannot mistake this dialog for a new one.
        Wait.until("dialog closed", () -> !d.isAdded());
    }

    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // An explicit intent gives its class name; an implicit one, such as the system permission
        // request, has no component, so its action is returned; null when nothing was started.
        // Each call consumes one started intent.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    private void grantAudio() {
        // BLUETOOTH_CONNECT goes with RECORD_AUDIO because the audio prompt asks for both, as the
        // permission test checks.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void featureTilesPassTheGatesInOrderAndTheRefusingLicenceOpensNoFeature() {
        AIHomeActivity home = open(new Intent(app, AIHomeActivity.class));
        // With nothing granted, the first gate is the audio permission explanation; cancelling it
        // starts nothing.
        click(home.findViewById(R.id.bt_mt));
        assertEquals("audio permission first", home.getString(R.string.voice_assistant_permission_prompt), shown(home.actionDialog));
        press(home.actionDialog, R.id.tv_cancel);
        assertNull(started(home));

        grantAudio();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes the connectivity gate fail with connect_tip; the saved
        // network info is put back once the tip is closed.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(home.findViewById(R.id.bt_ct));
        assertEquals(home.getString(R.string.connect_tip), shown(home.tipDialog));
        press(home.tipDialog, R.id.tv_ok);
        shadowOf(cm).setActiveNetworkInfo(network);

        // With audio and network in place, forced earphone use stops the tile with a toast and no
        // dialog.
        c.forceUseEarphone = true;
        click(home.findViewById(R.id.bt_vt));
        assertEquals(home.getString(R.string.use_earphone_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(home.tipDialog.isAdded());
        c.forceUseEarphone = false;

        // Each tile, chat, draw and the voice assistant tip included, gets past the earlier gates
        // and stops at the licence dialog with no loading dialog, no started screen and no
        // assistant.
        for (int tile : new int[]{R.id.bt_mt, R.id.bt_ct, R.id.bt_vt, R.id.bt_si, R.id.ll_ai_chat, R.id.ll_ai_draw,
                R.id.ll_voice_assistant_tip}) {
            click(home.findViewById(tile));
            assertEquals("licence refused: QR activation offered", home.getString(R.string.auth_tip), shown(home.tipDialog));
            assertFalse(home.loadingDialog.isAdded());
            assertNull("no feature screen behind the gate", started(home));
            assertFalse(home.voiceAssistantDialog.isAdded());
            press(home.tipDialog, R.id.tv_cancel);
        }

        // Confirming the licence dialog leads to QR activation, which needs the camera first;
        // after that prompt is cancelled, granting the camera lets the same confirmation start
        // QRCodeScanActivity.
        click(home.findViewById(R.id.bt_si));
        press(home.tipDialog, R.id.tv_ok);
        assertEquals("camera asked first", home.getString(R.string.camera_permission_prompt), shown(home.actionDialog));
        press(home.actionDialog, R.id.tv_cancel);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(home.findViewById(R.id.bt_si));
        press(home.tipDialog, R.id.tv_ok);
        assertEquals(QRCodeScanActivity.class.getName(), started(home));
    }

    @Test
    public void confirmingTheAudioTipAsksForMicAndBluetoothAndOnlyAGrantGoesOnToTheNextGate() {
        String[] wanted = {Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT};
        // Runs the same flow once with a denial and once with a grant, on a fresh screen each
        // time.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            AIHomeActivity home = open(new Intent(app, AIHomeActivity.class));
            click(home.findViewById(R.id.bt_ct));
            shown(home.actionDialog);
            // Confirming the explanation shows the permission banner and issues one system request
            // for both permissions.
            press(home.actionDialog, R.id.tv_ok);
            assertTrue("banner explains the request", home.permissionDialog.isAdded());
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            assertArrayEquals(wanted, request.requestedPermissions);
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // The grant is also recorded on the application, so later permission checks find
                // it and not only the result callback.
                grantAudio();
            }
            // Robolectric does not answer the request, so the result is delivered by hand; idling
            // then lets the banner close.
            home.onRequestPermissionsResult(request.requestCode, wanted, new int[]{answer, answer});
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(home.permissionDialog.isAdded());
            if (answer == PackageManager.PERMISSION_GRANTED) {
                assertEquals("granted: the licence gate is next", home.getString(R.string.auth_tip), shown(home.tipDialog));
            } else {
                assertFalse("denied: nothing further", home.tipDialog.isAdded());
            }
            // The request shows up as a started intent carrying the system's action, and nothing
            // is started after it.
            assertEquals("the system's permission request", "android.content.pm.action.REQUEST_PERMISSIONS", started(home));
            assertNull(started(home));
        }
    }

    @Test
    public void aScannedCodeThatIsNotThreeFieldsFailsAndPayTypeNeedsALoginAndCarriesTheHostsPayInfo() {
        grantAudio();
        AIHomeActivity home = open(new Intent(app, AIHomeActivity.class));
        // Launching the scanner through the screen's own launcher lets receiveResult route the
        // scan reply to that launcher's callback.
        home.permissionLauncher.launch(new Intent(home, QRCodeScanActivity.class));
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).clearNextStartedActivities();
        // "a,b" has two comma-separated fields, not three, so activation fails with auth_fail and
        // starts nothing.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "a,b"));
        assertEquals(home.getString(R.string.auth_fail), shown(home.tipDialog));
        press(home.tipDialog, R.id.tv_ok);
        assertNull(started(home));

        // Auth type 2 is the pay mode: the chat tile first needs a login, then starts
        // AuthPayActivity carrying the device id and the pay info set here.
        FeatureAi.getInstance().setAuthType(2).setDevicePayInfo("49.00", "Pen Z", "sku-7");
        click(home.findViewById(R.id.ll_ai_chat));
        assertEquals(home.getString(R.string.please_log_in), ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
        LoginStateHolder.loginState.active = true;
        click(home.findViewById(R.id.ll_ai_chat));
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(AuthPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(MAC, pay.getStringExtra("device_mac"));
        assertEquals("the host's pay info", "Pen Z", pay.getStringExtra("device_name"));
        assertEquals("49.00", pay.getStringExtra("device_bid"));
        assertEquals("sku-7", pay.getStringExtra("device_pid"));
        assertNull("still no feature screen", started(home));
    }

    @Test
    public void keyTypeAndQrActivationAskTheLicenceServerWhichRefuses() throws Exception {
        // Port 0 lets ApiServer pick a free port, and licence calls go to it through the base URL;
        // finally stops the server even when an assertion fails.
        OriginalSoundApiProvider.baseUrl = "http://127.0.0.1:" + ApiServer.start(0) + "/";
        try {
            grantAudio();
            AIHomeActivity home = open(new Intent(app, AIHomeActivity.class));
            // Auth type 1 fails at once while no key is set; once key and secret are set the check
            // reaches the server, which refuses it.
            FeatureAi.getInstance().setAuthType(1);
            click(home.findViewById(R.id.bt_mt));
            assertEquals("no key set", home.getString(R.string.auth_fail), shown(home.tipDialog));
            press(home.tipDialog, R.id.tv_ok);
            FeatureAi.getInstance().setDeviceAuthInfo("key", "secret", "extra");
            click(home.findViewById(R.id.bt_mt));
            assertEquals("server refused the key", home.getString(R.string.auth_fail), shown(home.tipDialog));
            assertFalse(home.loadingDialog.isAdded());
            press(home.tipDialog, R.id.tv_ok);

            home.permissionLauncher.launch(new Intent(home, QRCodeScanActivity.class));
            Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
            // "p0,p1,p2" has three fields, so it passes the format check and goes to the server,
            // whose refusal shows auth_fail.
            shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "p0,p1,p2"));
            assertEquals("server refused the code", home.getString(R.string.auth_fail), shown(home.tipDialog));
            assertFalse(home.loadingDialog.isAdded());
            // Drops the scanner start still queued, so the final check sees only what the refusal
            // might have started.
            shadowOf(home).clearNextStartedActivities();
            press(home.tipDialog, R.id.tv_ok);
            assertFalse("no licence kept", AppGlobals.e.c());
            assertNull(started(home));
        } finally {
            ApiServer.stop();
        }
    }

    @Test
    public void settingsBackAvatarAndForcedLogin() {
        AIHomeActivity home = open(new Intent(app, AIHomeActivity.class));
        // By default both the back button and the avatar are hidden; settings opens
        // SettingsActivity, and the window keeps the screen on.
        assertEquals(View.GONE, home.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_user_avatar).getVisibility());
        click(home.findViewById(R.id.iv_settings));
        assertEquals(SettingsActivity.class.getName(), started(home));
        assertTrue((home.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Only screens opened after these flags are set show back and avatar; the avatar leads to
        // login when logged out and to user info when logged in, and back finishes the screen.
        c.showHomeBack = c.enableUserModule = true;
        home = open(new Intent(app, AIHomeActivity.class));
        View avatar = home.findViewById(R.id.iv_user_avatar);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        click(avatar);
        assertEquals(LoginActivity.class.getName(), started(home));
        LoginStateHolder.loginState.active = true;
        click(avatar);
        assertEquals(UserInfoActivity.class.getName(), started(home));
        click(home.findViewById(R.id.iv_back));
        assertTrue(home.isFinishing());

        LoginStateHolder.loginState.active = false;
        // With forced login and no active login, the screen finishes during setup.
        c.forceLogin = true;
        assertTrue("logged out with forced login", open(new Intent(app, AIHomeActivity.class)).isFinishing());
    }

    /** What runs once the device is authorized (the licence stand-in never gets there itself). */
    private static void authorized(AIHomeActivity home, boolean[] ready) {
        // openAiDraw on this callback is the signal that the authorized path ran; the wait polls
        // the flag it sets.
        home.runWhenAuthorized(new AppCallback() {
            @Override
            public void openAiDraw() {
                ready[0] = true;
            }

            @Override
            public void onOtherAction() {
            }
        });
        Wait.until("SDK and wake-up initialised", () -> ready[0]);
    }

    @Test
    public void afterInitTheAutoWakeExtraAndTheWakeWordOpenTheAssistant() throws Exception {
        grantAudio();
        // The keyword holds two words split by a full-width comma; the file at keyWord gets each
        // word on its own line ending in a semicolon.
        FeatureAi.getInstance().setWakeUpKeyWord("你好小象，小象小象");
        // The auto wake extra makes this screen open the assistant as soon as init finishes, with
        // no loading dialog left, and removes the extra afterwards.
        ActivityController<AIHomeActivity> first = track(Robolectric.buildActivity(AIHomeActivity.class,
                new Intent(app, AIHomeActivity.class).putExtra("is_auto_wake_up", true))).setup();
        AIHomeActivity woken = first.get();
        boolean[] ready = new boolean[1];
        authorized(woken, ready);
        assertEquals("你好小象;\n小象小象;\n", new String(Files.readAllBytes(new File(woken.keyWord).toPath()), StandardCharsets.UTF_8));
        Wait.until("assistant opened", () -> woken.voiceAssistantDialog.isShowing());
        assertFalse(woken.loadingDialog.isAdded());
        assertFalse("extra used once", woken.getIntent().hasExtra("is_auto_wake_up"));
        woken.voiceAssistantDialog.dismiss();
        // Both recorders of the first screen must be released before the second screen and FakeMic
        // take over the microphone.
        first.pause().stop();
        Wait.until("first screen's microphones off", () -> woken.audioRecorder.recorder == null
                && !woken.voiceAssistantDialog.recorder.recording && woken.voiceAssistantDialog.recorder.recorder == null);

        // The second screen has no auto wake extra, so after init it only listens for the wake
        // word.
        FakeMic mic = FakeMic.install();
        ActivityController<AIHomeActivity> second = track(Robolectric.buildActivity(AIHomeActivity.class)).setup();
        AIHomeActivity home = second.get();
        authorized(home, new boolean[1]);
        assertFalse(home.voiceAssistantDialog.isShowing());
        assertTrue("listening for the wake word", home.audioRecorder.recording);
        // Stopping ends listening and clears aiHandle; restart and resume bring both back.
        second.pause().stop();
        assertFalse("not listening while stopped", home.audioRecorder.recording);
        assertNull(home.aiHandle);
        second.restart().resume();
        assertTrue("listening again", home.audioRecorder.recording && home.aiHandle != null);
        // Sound fed through the fake microphone triggers the wake word, which opens the assistant
        // with its welcome enabled.
        mic.say(1000);
        Wait.until("wake word opens the assistant", () -> home.voiceAssistantDialog.isShowing());
        assertTrue(home.voiceAssistantDialog.welcomeEnabled);
        // Puts back a one-word keyword once the test is done.
        FeatureAi.getInstance().setWakeUpKeyWord("小象小象");
    }

    @Test
    public void sdkSetupWithoutAContextClosesItsLoadingDialogAgain() throws Exception {
        AIHomeActivity home = open(new Intent(app, AIHomeActivity.class));
        // With no context on the asset copier, SDK setup fails; the loading dialog must still
        // close and initialized must stay false.
        AssetCopierHolder.copier.context = null;
        try {
            home.runWhenAuthorized(new AIHomeNavigator(home, 2));
            // Waits for an empty task submitted after the setup work to the same executor.
            home.executor.submit(() -> { }).get();
            Wait.until("loading shown and closed", () -> !home.loadingDialog.isAdded());
            assertFalse(home.initialized);
        } finally {
            // Restored in finally so later tests get a working asset copier.
            AssetCopierHolder.copier.context = app;
        }
    }

    @Test
    public void leavingHomeEndsTheAssistantsThreads() {
        ActivityController<AIHomeActivity> screen = track(Robolectric.buildActivity(AIHomeActivity.class, new Intent(app, AIHomeActivity.class)));
        // The assistant is kept before destroy, because its executor and worker looper thread are
        // checked after the screen is gone.
        VoiceAssistantDialog assistant = screen.setup().get().voiceAssistantDialog;
        screen.pause().stop().destroy();
        Wait.until("threads ended", () -> assistant.executor.isTerminated() && !assistant.workerHandler.getLooper().getThread().isAlive());
    }
}
