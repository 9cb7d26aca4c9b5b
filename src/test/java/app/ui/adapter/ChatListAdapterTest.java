/*
 * Tests ChatListAdapter under Robolectric. The first test builds one adapter per integer mode and
 * fills it through submitList. It then creates and binds a holder for each position by hand and
 * checks the text, visibility, colour and span of the bound views. The second test initialises the
 * AI SDK and opens the conversation translation screen. It inserts a row through the screen's view
 * model, lays out the RecyclerView until that row exists, clicks the row's play button and waits
 * until the shadowed AudioTrack has received audio and the TTS manager has stopped playing. The
 * private helpers at the bottom build adapters, bind single rows, read text and make items.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.constant.Key;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.data.response.AIRole;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.aitrans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import app.speech.TtsManagerHolder;
import language.LanguageUtils;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChatListAdapterTest {
    /**
     * Every row is inflated into this context, the application wrapped in AiTheme, so the row
     * layouts get the theme the app itself uses.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AiTheme);
    /**
     * Used only as the parent passed to createViewHolder; the tests never attach it to a window.
     */
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void everyModeBindsItsRows() {
        // Mode 0 gets three rows: a user prompt, an image reply with a file path, and an image
        // reply with an empty path that aiItem fills with placeholder text. The expected result is
        // the image shown with the text hidden for the path row, and the reverse for the empty
        // one.
        AIChatListItem image = aiItem("2", "/data/ai_draw_2.png");
        ChatListAdapter draw = adapter(0, new AIChatListItem("1", 0, "draw a cat"), image, aiItem("3", ""));
        assertEquals("draw a cat", text(row(draw, 0), R.id.tv_src));
        assertEquals(View.VISIBLE, row(draw, 1).findViewById(R.id.iv_src).getVisibility());
        assertEquals(View.GONE, row(draw, 1).findViewById(R.id.tv_src).getVisibility());
        assertEquals("Generating…", text(row(draw, 2), R.id.tv_src));
        assertEquals(View.GONE, row(draw, 2).findViewById(R.id.iv_src).getVisibility());

        // In mode 1 the role-0 row's layout has no iv_role view at all, so findViewById returns
        // null, while the role-1 row has one.
        ChatListAdapter chat = adapter(1, new AIChatListItem("1", 0, "hi"), new AIChatListItem("2", 1, "hello"));
        assertNull(row(chat, 0).findViewById(R.id.iv_role));
        assertEquals("hi", text(row(chat, 0), R.id.tv_src));
        assertEquals("hello", text(row(chat, 1), R.id.tv_src));
        assertNotNull(row(chat, 1).findViewById(R.id.iv_role));

        // Mode 2 rows compare an activated, permanent device with an expired one that has a
        // validity string. The status text is a Spanned whose colour span starts at 8, the length
        // of "Status: ", so only the value after the label is coloured.
        AuthDeviceInfoListItem active = device("Glasses", "AA:BB", true, true, null);
        ChatListAdapter devices = adapter(2, active, device("Pen", "CC:DD", false, false, "2025-01-01"));
        View first = row(devices, 0);
        assertEquals("Glasses", text(first, R.id.tv_device_name));
        assertEquals("MAC: AA:BB", text(first, R.id.tv_device_mac));
        assertEquals("Valid until: Permanent", text(first, R.id.tv_validity));
        Spanned status = (Spanned) ((TextView) first.findViewById(R.id.tv_activation_status)).getText();
        assertEquals("Status: Activated", status.toString());
        ForegroundColorSpan span = status.getSpans(0, status.length(), ForegroundColorSpan.class)[0];
        assertEquals(8, status.getSpanStart(span));
        assertEquals(context.getColor(R.color.ai_color_activated), span.getForegroundColor());
        assertEquals("Status: Expired", text(row(devices, 1), R.id.tv_activation_status));
        assertEquals("Valid until: 2025-01-01", text(row(devices, 1), R.id.tv_validity));

        // Modes 3 and 8 are expected to bind conversation rows identically. The row flagged as
        // playing hides the play icon with INVISIBLE, which keeps its space, and shows the playing
        // animation; the other row shows the reverse.
        for (int mode : new int[]{3, 8}) {
            ChatListItem spoken = new ChatListItem("b", "你好", "cn", "Hello", "en", Role.B, 2);
            spoken.setPlaying(true);
            ChatListAdapter conv = adapter(mode, new ChatListItem("a", "Hi", "en", "嗨", "cn", Role.A, 1), spoken);
            assertEquals("Hi", text(row(conv, 0), R.id.tv_src));
            assertEquals("嗨", text(row(conv, 0), R.id.tv_trans));
            assertEquals(View.VISIBLE, row(conv, 0).findViewById(R.id.iv_play).getVisibility());
            assertEquals(View.INVISIBLE, row(conv, 0).findViewById(R.id.lav_playing).getVisibility());
            assertEquals("Hello", text(row(conv, 1), R.id.tv_trans));
            assertEquals(View.INVISIBLE, row(conv, 1).findViewById(R.id.iv_play).getVisibility());
            assertEquals(View.VISIBLE, row(conv, 1).findViewById(R.id.lav_playing).getVisibility());
        }

        // In mode 4 the label comes from the string resource, the selected row takes the primary
        // colour, and an unselected row keeps the normal text colour.
        LanguageListItem chinese = new LanguageListItem("cn", R.string.lang_cn, R.drawable.lang_cn);
        chinese.setIsSelect(true);
        ChatListAdapter languages = adapter(4, chinese, new LanguageListItem("en", R.string.lang_en, R.drawable.lang_en));
        TextView selected = row(languages, 0).findViewById(R.id.tv_language);
        assertEquals("中文", selected.getText().toString());
        assertEquals(context.getColor(R.color.ai_primary_color), selected.getCurrentTextColor());
        assertEquals(context.getColor(R.color.ai_text_color), ((TextView) row(languages, 1).findViewById(R.id.tv_language)).getCurrentTextColor());

        assertEquals("AI对话", text(row(adapter(5, new AIRole(R.string.ai_chat, R.drawable.image_ai_anime)), 0), R.id.tv_title));

        // Mode 6 formats the end time in the JVM default time zone, so the zone is pinned to UTC
        // for the assertion and restored in finally. This keeps other tests unaffected even if the
        // assertion fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            SimulInterpInfoListItem session = new SimulInterpInfoListItem();
            session.setEndTime(1709281800000L);
            assertEquals("2024-03-01 08:30:00", text(row(adapter(6, session), 0), R.id.tv_time));
        } finally {
            TimeZone.setDefault(zone);
        }

        // For mode 7 the expected times are 5000 ms → "00:00" and 12000 ms → "00:07". This matches
        // each row's time being counted from the first item's 5000 ms: 12000 − 5000 = 7000 ms,
        // which is 7 s.
        ChatListAdapter interp = adapter(7, new SimulInterpListItem(1, "s1", "one", "一", "en", "cn", 5000),
                new SimulInterpListItem(2, "s2", "two", "二", "en", "cn", 12000));
        assertEquals("00:00", text(row(interp, 0), R.id.tv_time));
        View second = row(interp, 1);
        assertEquals("00:07", text(second, R.id.tv_time));
        assertEquals("two", text(second, R.id.tv_src));
        assertEquals("二", text(second, R.id.tv_trans));
    }

    @Test
    public void conversationRowsPlayTheirTranslationThroughTheScreensListener() {
        // Credentials are set non-empty before init because the SparkChain stub reports success
        // only when app id, key and secret are all non-empty. The finally block blanks them and
        // uninitialises the SDK so later tests start from an uninitialised state.
        Key.set(false, "t-ai-app", "t-ai-key", "t-ai-secret");
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        FeatureAi.getInstance().initSDK("t-ai");
        AtomicInteger written = new AtomicInteger();
        // Counts the PCM bytes written to any shadowed AudioTrack. ShadowAudioTrack holds its
        // listeners statically, so this one is removed in finally.
        ShadowAudioTrack.OnAudioDataWrittenListener audio = (track, data, format) -> written.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(audio);
        try {
            ConvTranslationActivity screen = Robolectric.buildActivity(ConvTranslationActivity.class).setup().get();
            // The row's translation is "Hello" in "en", and the final assertion expects the
            // spokesman for "en". In other words, the voice follows the translation's language,
            // not the source's.
            screen.viewModel.updateItem("r1", "你好", "cn", "Hello", "en", Role.B, 2);
            RecyclerView rv = screen.binding.rvConv;
            // No frame loop drives layout here, so the wait repeatedly forces measure and layout
            // until the RecyclerView has created exactly one child.
            Wait.until("row shown", () -> laidOut(rv) == 1);
            rv.getChildAt(0).findViewById(R.id.iv_play).performClick();
            // Both conditions are required. Written bytes alone could be seen while playback is
            // still running; the manager no longer playing shows the playback has finished.
            Wait.until("translation spoken", () -> written.get() > 0 && !TtsManagerHolder.manager.playing);
            assertEquals(LanguageUtils.getSpokesman("en"), TtsManagerHolder.manager.spokesman);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(audio);
            Key.set(false, "", "", "");
            FeatureAi.getInstance().unInitSDK("t-ai");
        }
    }

    /**
     * Measures and lays out at a fixed 1080×5000 px with EXACTLY specs, so a RecyclerView outside
     * any window still creates its child views. The return value is the number of children
     * currently laid out.
     */
    private static int laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.getChildCount();
    }

    /**
     * Items are passed as Object, so one helper serves every mode's item type; the mode alone
     * decides which layouts and binding the adapter uses.
     */
    private static ChatListAdapter adapter(int mode, Object... items) {
        ChatListAdapter adapter = new ChatListAdapter(mode);
        adapter.submitList(Arrays.asList(items));
        return adapter;
    }

    /**
     * Does for one position what RecyclerView does: create a holder for that position's view type,
     * then bind it. Each call inflates a fresh view, so calling row twice for the same position
     * gives two separate views.
     */
    private View row(ChatListAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * An empty path yields a reply whose text is "Generating…", and a non-empty path yields empty
     * text. Both items are set to type 1 and carry the given path.
     */
    private static AIChatListItem aiItem(String sid, String path) {
        AIChatListItem item = new AIChatListItem(sid, 1, path.isEmpty() ? "Generating…" : "");
        item.setType(1);
        item.setFilePath(path);
        return item;
    }

    /**
     * Validity is passed as null for permanent devices; the mode 2 assertions expect "Permanent"
     * to be shown for them instead.
     */
    private static AuthDeviceInfoListItem device(String name, String mac, boolean activation, boolean permanent, String validity) {
        AuthDeviceInfoListItem item = new AuthDeviceInfoListItem();
        item.setName(name);
        item.setMac(mac);
        item.setActivation(activation);
        item.setPermanent(permanent);
        item.setValidity(validity);
        return item;
    }
}
