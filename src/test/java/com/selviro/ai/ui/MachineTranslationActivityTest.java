/*
 * Runs the typed-text translation screen. Tests cover one-step and two-step translation, empty
 * input, an SDK that refuses the request, copy and clear, playback in the target voice, language
 * swap, and the bubble pickers. open() can seed the mt_ language prefs before building a new
 * screen, and translate() types text, taps translate and waits until the output matches. The
 * probe, when set, counts spoken segments and records voices across screens opened in the same
 * test, and tearDown waits for speech to go idle.
 */
package com.selviro.ai.ui;

import static com.selviro.ai.ui.TransTestSupport.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.PopupWindow;

import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import com.selviro.ai.FeatureAi;
import databinding.MachineTranslationBinding;
import language.LanguageUtils;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class MachineTranslationActivityTest {
    private Application app;
    private ActivityController<MachineTranslationActivity> controller;
    private MachineTranslationActivity activity;
    private MachineTranslationBinding b;
    private TransTestSupport.Probe probe;

    @Before
    public void setUp() {
        app = TransTestSupport.initSdk();
    }

    @After
    public void tearDown() {
        if (probe != null) probe.remove();
        TransTestSupport.waitTtsIdle();
    }

    /**
     * A null input language keeps the stored or default pair, which is cn to en when nothing is
     * stored; otherwise both keys are written before the screen is built.
     */
    private void open(String in, String out) {
        if (in != null) {
            app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE).edit()
                    .putString("mt_lang_in", in).putString("mt_lang_out", out).commit();
        }
        controller = Robolectric.buildActivity(MachineTranslationActivity.class).setup();
        activity = controller.get();
        b = activity.binding;
    }

    private void translate(String text, String expected) {
        b.etInputText.setText(text);
        b.tvTranslation.performClick();
        // contentEquals compares the output's CharSequence directly, so styled text from the
        // TextView still matches plain expected text.
        Wait.until("translation " + expected, () -> expected.contentEquals(b.tvOutput.getText()));
    }

    private String pref(String key) {
        return app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void translatesTypedTextInOneStepWhenOneSideIsChinese() {
        open(null, null);
        assertEquals(name("cn"), b.tvLanguageIn.getText().toString());
        assertEquals(name("en"), b.tvLanguageOut.getText().toString());
        translate("习近平说你好", "[en] 习说你好");
        assertEquals("习近平说你好", b.etInputText.getText().toString());
        // After a result arrives, the input is left in place and the translating flag is cleared
        // so the button works again.
        assertFalse("translate button free again", activity.translating);
    }

    @Test
    public void translatesThroughChineseWhenNeitherSideIsChinese() {
        // With ja to fr, neither side is cn, so the text is first translated into cn. The info log
        // line with dst:[cn] shows that step.
        open("ja", "fr");
        ShadowLog.clear();
        translate("konnichiwa", "[fr] konnichiwa");
        boolean viaChinese = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(activity.tag)) {
            viaChinese |= item.type == Log.INFO && item.msg.contains("dst:[cn] konnichiwa");
        }
        assertTrue("first step into cn", viaChinese);
    }

    @Test
    public void emptyTextAndAnSdkThatRefusesLeaveTheResultEmpty() {
        open(null, null);
        b.tvTranslation.performClick();
        assertEquals(activity.getString(R.string.please_input_text_tip), ShadowToast.getTextOfLatestToast());
        b.ivPlay.performClick();
        assertEquals(activity.getString(R.string.please_translate_first), ShadowToast.getTextOfLatestToast());

        // With the translation SDK uninitialised, the request is refused at once, clearing the
        // translating flag before any wait. The output stays empty, and translation works again
        // after the SDK is initialised.
        FeatureAi.getInstance().unInitSDK("t-trans");
        b.etInputText.setText("你好");
        b.tvTranslation.performClick();
        assertFalse("refused request frees the button", activity.translating);
        Wait.until("idle", () -> true);
        assertEquals("", b.tvOutput.getText().toString());

        FeatureAi.getInstance().initSDK("t-trans");
        translate("你好", "[en] 你好");
    }

    @Test
    public void copiesAndClearsTheTexts() {
        open(null, null);
        translate("你好", "[en] 你好");
        b.ivCopy.performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] 你好", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.text_copy_tip), ShadowToast.getTextOfLatestToast());
        b.ivClear.performClick();
        assertEquals("", b.etInputText.getText().toString());
        assertEquals("", b.tvOutput.getText().toString());
    }

    @Test
    public void playsTheResultInTheTargetVoiceAndTipsWhenTheTargetHasNone() {
        open(null, null);
        translate("你好", "[en] 你好");
        // Counts the PCM bytes written to any AudioTrack, to show sound was really played and not
        // just requested. The listener is static, so it is removed in finally even if an assert
        // fails.
        AtomicInteger pcm = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> pcm.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(sink);
        probe = new TransTestSupport.Probe(null);
        try {
            b.ivPlay.performClick();
            Wait.until("spoken", () -> probe.stopped == 1);
            assertEquals(LanguageUtils.getSpokesman("en"), probe.voices.get(0));
            assertTrue("audio played", pcm.get() > 0);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(sink);
        }

        // cn to pt translates, but pt has no voice, so play shows not_tts_tip. The same probe
        // still counts one start, the en playback from earlier.
        open("cn", "pt");
        translate("你好", "[pt] 你好");
        b.ivPlay.performClick();
        assertEquals(activity.getString(R.string.not_tts_tip), ShadowToast.getTextOfLatestToast());
        Wait.until("idle", () -> true);
        assertEquals("nothing spoken without a voice", 1, probe.started);
    }

    @Test
    public void swapsLanguagesAndTextsAndKeepsThemInPrefs() {
        open(null, null);
        translate("你好", "[en] 你好");
        // Swap exchanges the texts along with the languages: the old result becomes the input and
        // the old input becomes the output. The new pair is saved, and a reopened screen shows it.
        b.ivChange.performClick();
        assertEquals(name("en"), b.tvLanguageIn.getText().toString());
        assertEquals(name("cn"), b.tvLanguageOut.getText().toString());
        assertEquals("[en] 你好", b.etInputText.getText().toString());
        assertEquals("你好", b.tvOutput.getText().toString());
        assertEquals("en", pref("mt_lang_in"));
        assertEquals("cn", pref("mt_lang_out"));

        open(null, null);
        assertEquals(name("en"), b.tvLanguageIn.getText().toString());
        assertEquals(name("cn"), b.tvLanguageOut.getText().toString());
    }

    @Test
    public void picksLanguagesFromTheBubblePopup() {
        open(null, null);
        translate("你好", "[en] 你好");
        b.llLanguageOut.performClick();
        PopupWindow out = TransTestSupport.popup();
        assertTrue(out.isShowing());
        TransTestSupport.assertPopupShowsTable(out, "en");
        // Changing the target keeps the typed input but clears the old result, and saves only
        // mt_lang_out.
        TransTestSupport.pick(out, "ja");
        assertFalse(out.isShowing());
        assertEquals(name("ja"), b.tvLanguageOut.getText().toString());
        assertEquals("target change keeps the input", "你好", b.etInputText.getText().toString());
        assertEquals("", b.tvOutput.getText().toString());
        assertEquals("ja", pref("mt_lang_out"));
        translate("你好", "[ja] 你好");

        b.llLanguageIn.performClick();
        PopupWindow in = TransTestSupport.popup();
        // Changing the source clears both the input and the result, and leaves the saved target
        // untouched.
        TransTestSupport.pick(in, "ko");
        assertEquals(name("ko"), b.tvLanguageIn.getText().toString());
        assertEquals("", b.etInputText.getText().toString());
        assertEquals("", b.tvOutput.getText().toString());
        assertEquals("ko", pref("mt_lang_in"));
        assertEquals("ja", pref("mt_lang_out"));
    }
}
