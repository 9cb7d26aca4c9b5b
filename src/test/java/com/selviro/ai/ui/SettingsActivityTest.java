/*
 * Checks the settings screen against the shared SpeechSettings object in ConfigHolder and the
 * "shared_preferences_ai" preferences file. It opens fresh activities to confirm that choices
 * survive. setUp enables the voice assistant and initialises FeatureAi before each test. tearDown
 * puts back the flags and URL lists the tests change. Taps go through click, which moves the clock
 * on and drains the main looper, and wheel choices go through pick.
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
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.selviro.ai.FeatureAi;
import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.dialog2.WheelPickerDialogFragment;
import app.speech.SpeechSettings;
import manager.ConfigHolder;

/** Settings: speed and output through the wheel picker, the two switches, and the policy, agreement and contact rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same settings object the screen reads and writes, so assertions on it see the
     * screen's changes directly.
     */
    private final SpeechSettings c = ConfigHolder.INSTANCE;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        FeatureAi.getInstance().setEnableVoiceAssistant(true).init(app);
        prefs = app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // ConfigHolder.INSTANCE outlives each test, so every flag and URL list a test sets is
        // reset here; leaving one on would break the next test's check that the optional rows
        // start hidden.
        c.showPolicyAndAgreement = c.enableAudioOutputSettings = c.showContactUs = false;
        c.policyUrls.clear();
        c.agreementUrls.clear();
        FeatureAi.getInstance().setEnableVoiceAssistant(false);
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void click(View v) {
        // Consecutive taps are spaced two seconds apart in clock time. Idling the main looper
        // afterwards runs whatever the tap posted before the caller asserts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker with the row, checks the shown choice, scrolls to another and confirms. */
    private static void pick(SettingsActivity a, int row, int shownAt, int choose) {
        click(a.findViewById(row));
        // The activity keeps the open picker in its wheelPickerDialog field; isAdded confirms the
        // fragment is attached while the picker is shown.
        WheelPickerDialogFragment picker = a.wheelPickerDialog;
        assertTrue(picker.isAdded());
        OptionWheelLayout wheel = picker.requireDialog().findViewById(R.id.wheel_option);
        assertEquals(shownAt, wheel.getWheelView().getCurrentPosition());
        // setDefaultPosition selects the index directly instead of scrolling; OK then applies it,
        // and idling the looper lets the fragment detach.
        wheel.setDefaultPosition(choose);
        picker.requireDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isAdded());
    }

    private static String text(SettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void speedAndOutputAreChosenOnTheWheelAndSaved() {
        c.enableAudioOutputSettings = true;
        SettingsActivity a = open();
        // A stored speed of 50 shows as "normal" at wheel index 1. The picks below show index 0 as
        // slow (stored 20) and index 2 as fast (stored 60).
        assertEquals("50 shows as normal", a.getString(R.string.normal), text(a, R.id.tv_tts_speed));
        assertEquals(a.getString(R.string.follow_system), text(a, R.id.tv_broadcast_preference));

        // Index 2 gives "fast", stored as 60 in the config object and under "tts_voice_speed"; the
        // next pick then finds index 2 current.
        pick(a, R.id.ll_voice_speed, 1, 2);
        assertEquals(a.getString(R.string.fast), text(a, R.id.tv_tts_speed));
        assertEquals(60, c.voiceSpeed);
        assertEquals(60, prefs.getInt("tts_voice_speed", 0));
        pick(a, R.id.ll_voice_speed, 2, 0);
        assertEquals(a.getString(R.string.slow), text(a, R.id.tv_tts_speed));
        assertEquals(20, prefs.getInt("tts_voice_speed", 0));

        // Output starts at index 0, follow system. Index 2 is earphone, stored as 2, and index 1
        // is speaker, stored as 1, so the stored int equals the wheel index.
        pick(a, R.id.ll_broadcast_preference, 0, 2);
        assertEquals(a.getString(R.string.earphone), text(a, R.id.tv_broadcast_preference));
        assertEquals(2, c.audioOutput);
        assertEquals(2, prefs.getInt("broadcast_preference", 0));
        pick(a, R.id.ll_broadcast_preference, 2, 1);
        assertEquals(1, prefs.getInt("broadcast_preference", 0));

        // A second activity shows the saved labels. Calling init on FeatureAi reloads speed 20 and
        // output 1 into the config object.
        SettingsActivity again = open();
        assertEquals("reopened", a.getString(R.string.slow), text(again, R.id.tv_tts_speed));
        assertEquals(a.getString(R.string.speaker), text(again, R.id.tv_broadcast_preference));
        FeatureAi.getInstance().init(app);
        assertEquals("read back at init", 20, c.voiceSpeed);
        assertEquals(1, c.audioOutput);
    }

    @Test
    public void switchesShowAndSaveWakeUpAndAutoBroadcast() {
        SettingsActivity a = open();
        Switch wake = a.findViewById(R.id.sw_voice_wake_up), broadcast = a.findViewById(R.id.sw_automatic_broadcast);
        // Both switches start on, and the wake-up tip is formatted with the configured wake word.
        assertTrue(wake.isChecked());
        assertTrue(broadcast.isChecked());
        assertEquals(a.getString(R.string.voice_wake_up_tip, c.wakeWord), text(a, R.id.tv_wake_up_tip));
        // performClick toggles each Switch, and the new state is already in the config object and
        // in preferences when the next line checks it.
        wake.performClick();
        broadcast.performClick();
        assertFalse(c.voiceWakeUp);
        assertFalse(c.autoBroadcast);
        assertFalse(prefs.getBoolean("voice_wake_up", true));
        assertFalse(prefs.getBoolean("auto_broadcast", true));
        SettingsActivity again = open();
        assertFalse(((Switch) again.findViewById(R.id.sw_voice_wake_up)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.sw_automatic_broadcast)).isChecked());
        // The first activity's switch still writes through after a second one opens; toggling it
        // back stores true.
        wake.performClick();
        assertTrue(prefs.getBoolean("voice_wake_up", false));
    }

    @Test
    public void rowsShowOnlyWhenEnabledAndOpenTheHostsPages() {
        SettingsActivity hidden = open();
        // With the config flags off, all four optional rows, including the output row, are GONE.
        for (int row : new int[]{R.id.ll_privacy_policy, R.id.ll_user_agreement, R.id.ll_broadcast_preference, R.id.ll_contact_us}) {
            assertEquals(View.GONE, hidden.findViewById(row).getVisibility());
        }
        // The rows are turned on through FeatureAi's chained setters, and the URLs are supplied
        // keyed by "en".
        FeatureAi.getInstance().setShowPolicyAndAgreement(true).setShowContactUs(true)
                .addPolicyUrl("en", "http://host/policy.html").addAgreementUrl("en", "http://host/agreement.html");
        SettingsActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_privacy_policy).getVisibility());
        click(a.findViewById(R.id.ll_privacy_policy));
        // The policy row starts WebActivity with the matching URL and the row's own title as the
        // "url" and "title" extras.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://host/policy.html", web.getStringExtra("url"));
        assertEquals(a.getString(R.string.privacy_policy), web.getStringExtra("title"));
        click(a.findViewById(R.id.ll_user_agreement));
        web = shadowOf(a).getNextStartedActivity();
        assertEquals("http://host/agreement.html", web.getStringExtra("url"));
        assertEquals(a.getString(R.string.user_agreement), web.getStringExtra("title"));

        click(a.findViewById(R.id.ll_contact_us));
        // With no app to take the contact request, no activity is recorded as started, and a toast
        // with the contact tip appears instead.
        assertNull("no mail app", shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.contact_us_tip), ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());
    }
}
