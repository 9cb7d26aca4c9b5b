/*
 * Drives AIChatActivity end to end with SparkChain started on test credentials. It covers typed
 * and dictated questions, streamed replies, refused requests, error rows and the clear dialog.
 * Replies arrive on other threads, so the tests wait until the session is idle and the
 * RecyclerView's rendered rows equal the session items. Rendered rows are turned into "me: " or
 * "ai: " strings, told apart by whether the row has an iv_role view. The microphone is replaced by
 * a ShadowAudioRecord source that plays a tone or silence, depending on the speaking field.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.sparkchain.core.SparkChain;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.dialog2.MessageDialogFragment;
import app.speech.SettingsHolder;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class AIChatActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AIChatActivity activity;
    /**
     * Written by the test thread and read when the recording thread's source provider makes a new
     * source, hence volatile.
     */
    private volatile boolean speaking;

    @Before
    public void setUp() {
        Key.set(false, "t-ai-app", "t-ai-key", "t-ai-secret");
        FeatureAi.getInstance().init(app);
        FeatureAi.getInstance().initSDK("t-ai");
        // Gives weather questions a stored address to append.
        SettingsHolder.settings.location.setAddressStr("杭州市西湖区");
        activity = Robolectric.buildActivity(AIChatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Removes the fake microphone, so later tests do not get this test's audio source.
        ShadowAudioRecord.clearSource();
        SettingsHolder.settings.location.setAddressStr("");
        Key.set(false, "", "", "");
        FeatureAi.getInstance().unInitSDK("t-ai");
    }

    @Test
    public void typedTextIsAnsweredInOneStreamedRowAndAnotherSendWaitsForIt() {
        send("hello there");
        // The reply cannot start while send still holds the session lock, so the session is still
        // running here, and the accepted text has already been cleared.
        assertTrue(activity.viewModel.llmSession.running);
        assertEquals("", input());

        send("second question");
        // A send while a reply is running is refused with a toast and the typed text is left in
        // place.
        assertEquals(activity.getString(R.string.ai_running_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("second question", input());

        List<String> rows = awaitReplies(1);
        // One question and one reply give exactly two rows, so the streamed chunks update a single
        // reply row instead of adding rows.
        assertEquals(2, rows.size());
        assertEquals("me: hello there", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("ai: ") && rows.get(1).contains("hello there"));
        // An ordinary question is sent without the location label.
        assertFalse("no location without weather", rows.get(1).contains("当前位置"));

        send("second question");
        assertEquals("", input());
        assertEquals("me: second question", awaitReplies(2).get(2));
    }

    @Test
    public void aWeatherQuestionIsAskedWithTheCurrentLocation() {
        send("今天天气怎么样");
        List<String> rows = awaitReplies(1);
        assertEquals("me: 今天天气怎么样", rows.get(0));
        // For the weather question, the location label and the stored address are appended to the
        // question text.
        assertTrue(rows.get(1), rows.get(1).contains("今天天气怎么样 当前位置：杭州市西湖区"));
    }

    @Test
    public void aRefusedRequestKeepsTheTextAndAGenerationErrorShowsItsText() {
        // Without an initialised engine the request is refused: the text stays, the session does
        // not run and no rows appear.
        SparkChain.getInst().unInit();
        send("hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", input());
        assertFalse(activity.viewModel.llmSession.running);
        assertTrue(rows().isEmpty());

        FeatureAi.getInstance().initSDK("t-ai");
        // A 9000-character question makes generation fail, and the reply row shows the
        // generate_error_content string.
        char[] tooLong = new char[9000];
        Arrays.fill(tooLong, 'a');
        send(new String(tooLong));
        assertEquals("ai: " + activity.getString(R.string.generate_error_content), awaitReplies(1).get(1));
    }

    @Test
    public void theMicDictatesAndSendsWhenSpeechEnds() throws Exception {
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> mics = new ConcurrentHashMap<>();
        // computeIfAbsent gives each AudioRecord one source with its own sample counter, and the
        // source reads speaking when it is created, so changing speaking later affects only new
        // recorders.
        ShadowAudioRecord.setSourceProvider(record -> mics.computeIfAbsent(record, r -> mic(speaking)));
        activity.binding.ivListen.performClick();
        // The first tap without the permission only requests RECORD_AUDIO, and the listening panel
        // stays hidden.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, activity.binding.llListen.getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.binding.ivListen.performClick();
        assertEquals(View.VISIBLE, activity.binding.llListen.getVisibility());
        assertTrue(activity.binding.ivListen.isSelected());
        assertFalse(activity.binding.etInput.isEnabled());
        Wait.until("recording", () -> activity.viewModel.asrManager.recorder.recorder != null);
        // Waits one real second for audio and also advances the main looper by one second, so the
        // on-screen timer reads "00:01".
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", activity.binding.tvTime.getText().toString());

        // Tapping the animation stops dictation, and with only silence recorded nothing is sent.
        activity.binding.lavListen.performClick();
        assertIdleInput();
        Wait.until("dictation stopped", () -> !activity.viewModel.asrManager.running && activity.viewModel.asrManager.recorder.recorder == null);
        assertTrue("nothing sent", rows().isEmpty());

        speaking = true;
        // This new recording gets the tone source, and the end of speech sends the dictated text
        // without another tap.
        activity.binding.ivListen.performClick();
        List<String> rows = awaitReplies(1);
        // The dictated text must match the expected pattern, ending in a duration with one decimal
        // place.
        assertTrue(rows.toString(), rows.stream().anyMatch(row -> row.matches("me: 第1段语音，\\d+\\.\\d秒。")));
        assertIdleInput();
        assertEquals("", input());
    }

    @Test
    public void clearingAsksFirstThenEmptiesTheConversation() {
        send("hello");
        awaitReplies(1);
        activity.binding.ivClear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialogFragment dialog = (MessageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.tag);
        assertEquals(activity.getString(R.string.delete_confirm_tip), dialogText(dialog, R.id.tv_msg));
        dialog.getDialog().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows().size());

        activity.binding.ivClear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        Wait.until("conversation emptied", () -> rows().isEmpty());

        activity.binding.ivBack.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Holds the session while sending, as a network would: the reply cannot overtake the question. */
    private void send(String text) {
        synchronized (activity.viewModel.llmSession) {
            activity.binding.etInput.setText(text);
            activity.binding.ivSend.performClick();
        }
    }

    private String input() {
        return activity.binding.etInput.getText().toString();
    }

    private void assertIdleInput() {
        assertEquals(View.GONE, activity.binding.llListen.getVisibility());
        assertFalse(activity.binding.ivListen.isSelected());
        assertTrue(activity.binding.etInput.isEnabled());
    }

    /**
     * Waits until the session has stopped, there are two rows per reply and the rendered rows
     * equal the session items. Without the last check the adapter might still be behind the final
     * streamed text.
     */
    private List<String> awaitReplies(int replies) {
        Wait.until(replies + " finished replies", () -> !activity.viewModel.llmSession.running && rows().size() == 2 * replies
                && rows().equals(sessionRows()));
        return rows();
    }

    private List<String> sessionRows() {
        List<String> out = new ArrayList<>();
        // Reads the items under the session lock, in the map's iteration order, where role 1 marks
        // an AI row.
        synchronized (activity.viewModel.llmSession) {
            for (AIChatListItem item : activity.viewModel.llmSession.items.values()) {
                out.add((item.getRole() == 1 ? "ai: " : "me: ") + item.getMsg());
            }
        }
        return out;
    }

    private List<String> rows() {
        RecyclerView rv = activity.binding.rvConv;
        // Measuring and laying out at 1080 by 20000 makes the RecyclerView bind its rows without a
        // window. The tall height keeps every row on screen so none is recycled.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add((row.findViewById(R.id.iv_role) == null ? "me: " : "ai: ") + ((TextView) row.findViewById(R.id.tv_src)).getText());
        }
        return out;
    }

    private static String dialogText(MessageDialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** Half a second of a 430 Hz tone then silence; without speech, silence at real-time pace. */
    static ShadowAudioRecord.AudioRecordSource mic(boolean speech) {
        // Fills the buffer with 16-bit little-endian samples, and the counter at keeps the
        // position across reads. Going by the half second stated above, 8000 samples means 16 kHz,
        // so one read of n bytes covers n/32 ms: a 3200-byte read is 1600 samples and sleeps 100
        // ms.
        return new ShadowAudioRecord.AudioRecordSource() {
            int at;

            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                // Stops before a trailing odd byte, which stays unwritten even though size is
                // still returned.
                for (int i = 0; i + 1 < size; i += 2, at++) {
                    // After sample 8000, and for every sample of the silent source, 0 is written.
                    short s = speech && at < 8000 ? (short) (8000 * Math.sin(at * 0.17)) : 0;
                    buf[offset + i] = (byte) s;
                    buf[offset + i + 1] = (byte) (s >> 8);
                }
                if (!speech) {
                    try {
                        Thread.sleep(size / 32);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag, which catching the exception cleared.
                        Thread.currentThread().interrupt();
                    }
                }
                return size;
            }
        };
    }
}
