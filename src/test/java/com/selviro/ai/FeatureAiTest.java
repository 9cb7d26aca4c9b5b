/*
 * Exercises FeatureAi as a host app calls it, through its singleton plus the shared ConfigHolder
 * settings, the login state and the Key credentials. reset puts all of these back after each test.
 * Activity launches are read one at a time from Robolectric's record of activities started on the
 * application. The SDK test judges the two engines only by what can be observed: SparkChain's init
 * code, and whether an AiHelper request still returns ERR_NOT_INIT.
 */
package com.selviro.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.sparkchain.core.Engine;
import com.iflytek.sparkchain.core.SparkChain;
import com.selviro.ai.constant.Key;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.SettingsActivity;
import com.selviro.ai.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.speech.LoginStateHolder;
import app.speech.SpeechSettings;
import manager.ConfigHolder;

/** The host's entry points: startAIHome's preconditions and login redirect, finishAll, and the SDK init. */
@RunWith(RobolectricTestRunner.class)
public class FeatureAiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FeatureAi ai = FeatureAi.getInstance();
    private final SpeechSettings c = ConfigHolder.INSTANCE;

    @After
    public void reset() throws Exception {
        // A chained assignment sets all four flags to false.
        c.forceUseEarphone = c.autoUpdateDeviceInfo = c.enableUserModule = c.forceLogin = false;
        LoginStateHolder.loginState.active = false;
        Key.set(false, "", "", "");
        // Stops any engines a test started, so the next test begins uninitialised.
        ai.unInitSDK("");
    }

    /**
     * Nulls a private field through reflection so the singleton looks as if it was never set up,
     * even if another test in the same process already called init.
     */
    private void forget(String field) throws Exception {
        Field f = FeatureAi.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(ai, null);
    }

    /**
     * Pops the next recorded launch, and returns null when nothing was started.
     */
    private String started() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void startAiHomeNeedsInitAndADeviceIdAndSendsALoggedOutUserToLoginWhenForced() throws Exception {
        forget("mContext");
        forget("deviceId");
        ai.startAIHome();
        assertNull("not initialised: nothing opens", started());
        ai.init(app);
        ai.startAIHome();
        assertNull("no device id: nothing opens", started());
        // With the earphone forced and device info updated automatically, startAIHome opens the
        // home screen even though no device id has been set.
        ai.setForceUseEarphone(true).setAutoUpdateDeviceInfo(true).startAIHome();
        assertEquals("earphone device id comes later", AIHomeActivity.class.getName(), started());
        // Turned off again, so the following steps need a real device id.
        c.forceUseEarphone = c.autoUpdateDeviceInfo = false;

        ai.setDeviceId("AA:BB:CC:00:11:22");
        assertEquals("AA:BB:CC:00:11:22", ai.getDeviceId());
        // The true argument adds the is_auto_wake_up extra, and the plain call below leaves it
        // out.
        ai.startAIHome(true);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(AIHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("is_auto_wake_up", false));
        // NEW_TASK is set because the launch uses the application context rather than an Activity.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ai.startAIHome();
        assertFalse(shadowOf(app).getNextStartedActivity().hasExtra("is_auto_wake_up"));

        // The login redirect needs all three: the user module on, login forced and no active
        // login. The calls below change one condition at a time.
        ai.enableUserModule(true).setForceLogin(true).startAIHome();
        assertEquals(LoginActivity.class.getName(), started());
        LoginStateHolder.loginState.active = true;
        ai.startAIHome();
        assertEquals("logged in", AIHomeActivity.class.getName(), started());
        LoginStateHolder.loginState.active = false;
        ai.setForceLogin(false).startAIHome();
        assertEquals("login not forced", AIHomeActivity.class.getName(), started());
    }

    @Test
    public void finishAllFinishesEveryOpenScreen() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Activity web = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", "http://127.0.0.1/").putExtra("title", "t")).setup().get();
        assertFalse(settings.isFinishing());
        ai.finishAll();
        assertTrue(settings.isFinishing());
        assertTrue(web.isFinishing());
    }

    /**
     * Sends a request with a placeholder key, and treats any result other than ERR_NOT_INIT as an
     * initialised engine.
     */
    private static boolean aikitAuthorized() {
        return AiHelper.getInst().loadData("x", AiRequest.builder().build()) != Engine.ERR_NOT_INIT;
    }

    @Test
    public void initSdkStartsBothEnginesOnlyWithTheHostsKeysAndUnInitStopsThem() {
        ai.init(app);
        // With empty credentials, neither engine starts.
        Key.set(false, "", "", "");
        ai.initSDK("uid-1");
        assertNotEquals("no keys", 0, SparkChain.getInst().getInitCode());
        assertFalse(aikitAuthorized());

        Key.set(false, "app", "key", "secret");
        ai.initSDK("uid-1");
        assertEquals(0, SparkChain.getInst().getInitCode());
        assertTrue(aikitAuthorized());

        ai.unInitSDK("uid-1");
        assertNotEquals(0, SparkChain.getInst().getInitCode());
        assertFalse(aikitAuthorized());
        // After unInit, calling initSDK again with the same uid starts the engine again.
        ai.initSDK("uid-1");
        assertEquals("same uid after unInit inits again", 0, SparkChain.getInst().getInitCode());
    }
}
