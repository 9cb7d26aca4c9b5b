/*
 * Verifies that FeatureAi.init reads speech settings from the shared_preferences_ai preferences
 * into the process-wide ConfigHolder.INSTANCE, and uses defaults for any key that is missing. The
 * test first checks the defaults, then the wake-up default with the assistant enabled, then values
 * committed to the preferences.
 */
package com.selviro.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.speech.SpeechSettings;
import manager.ConfigHolder;

@RunWith(RobolectricTestRunner.class)
public class FeatureAiConfigTest {
    private final SpeechSettings c = ConfigHolder.INSTANCE;

    /**
     * The settings object outlives each test, so these flags are cleared before and after every
     * run to keep earlier tests from changing the results.
     */
    @Before
    @After
    public void resetSettings() {
        c.enableVoiceAssistant = false;
        c.voiceWakeUp = false;
        c.enableUserModule = false;
    }

    @Test
    public void initReadsSettingsFromPrefsWithDefaultsAndWakeUpOnlyWithTheAssistant() {
        Context context = RuntimeEnvironment.getApplication();
        FeatureAi ai = FeatureAi.getInstance();
        // Starts from values that differ from the defaults, so the asserts below prove that init
        // overwrote them.
        c.voiceSpeed = 1;
        c.audioOutput = 1;
        c.autoBroadcast = false;
        c.serverType = 1;
        ai.init(context);
        assertEquals(50, c.voiceSpeed);
        assertEquals(0, c.audioOutput);
        assertTrue(c.autoBroadcast);
        // With the assistant off, wake-up stays off even though nothing is stored for it.
        assertFalse("wake-up without the assistant", c.voiceWakeUp);
        assertEquals(0, c.serverType);

        ai.setEnableVoiceAssistant(true).init(context);
        assertTrue("wake-up defaults on with the assistant", c.voiceWakeUp);

        // commit writes synchronously, so the next init reads these stored values instead of the
        // defaults.
        context.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE).edit()
                .putInt("tts_voice_speed", 80).putInt("broadcast_preference", 2)
                .putBoolean("auto_broadcast", false).putBoolean("voice_wake_up", false)
                .putInt("server_type", 1).commit();
        ai.init(context);
        assertEquals(80, c.voiceSpeed);
        assertEquals(2, c.audioOutput);
        assertFalse(c.autoBroadcast);
        assertFalse("stored wake-up off", c.voiceWakeUp);
        assertEquals(1, c.serverType);
    }
}
