/*
 * Drives AIDrawActivity under Robolectric's native graphics, so the generated PNG files can be
 * decoded. A prompt adds the user's row and a generating placeholder, which becomes an image row
 * of 1024 by 1024. History survives recreating the activity through the ai_draw_cache preference.
 * A tap opens the image and a long press saves it to the gallery. Empty, refused and failing
 * prompts are checked as well. Generation finishes on another thread, so waits combine
 * sessionFinished with rows laid out through rowCount.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.dialog2.MessageDialogFragment;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AIDrawActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause, stop and destroy the activity and then build a new one through
     * start.
     */
    private ActivityController<AIDrawActivity> controller;
    private AIDrawActivity activity;

    @Before
    public void setUp() {
        Key.set(false, "t-ai-app", "t-ai-key", "t-ai-secret");
        FeatureAi.getInstance().init(app);
        FeatureAi.getInstance().initSDK("t-ai");
        start();
    }

    @After
    public void tearDown() {
        Key.set(false, "", "", "");
        FeatureAi.getInstance().unInitSDK("t-ai");
    }

    @Test
    public void aPromptShowsAGeneratingRowThatBecomesA1024Image() throws Exception {
        send("a red circle");
        // The view model shows both rows right after the click: the prompt with role 0, and a
        // placeholder with role 1, type 1, an empty file path and the generating text.
        List<AIChatListItem> shown = activity.viewModel.getLiveItems().getValue();
        assertEquals(2, shown.size());
        assertEquals("a red circle", shown.get(0).getMsg());
        assertEquals(0, shown.get(0).getRole());
        AIChatListItem placeholder = shown.get(1);
        assertEquals(1, placeholder.getRole());
        assertEquals(1, placeholder.getType());
        assertEquals("", placeholder.getFilePath());
        assertEquals(activity.getString(R.string.generating_content), placeholder.getMsg());
        assertEquals("", activity.binding.etInput.getText().toString());

        send("another");
        // A second prompt while one is still drawing is refused with a toast.
        assertEquals(activity.getString(R.string.ai_running_tip), ShadowToast.getTextOfLatestToast());

        View image = awaitImageRow();
        assertEquals(View.GONE, image.findViewById(R.id.tv_src).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_src).getVisibility());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the image dimensions, without decoding the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath(), size);
        assertEquals(1024, size.outWidth);
        assertEquals(1024, size.outHeight);
    }

    @Test
    public void historyIsCachedAndRestoredAndClearEmptiesListAndCache() {
        send("a blue square");
        awaitImageRow();
        String path = imagePath();
        // Destroying the activity stores the history in the preference, which must name the image
        // file.
        controller.pause().stop().destroy();
        assertTrue(cache().contains(new File(path).getName()));

        // The rebuilt activity restores both rows and points at the same file.
        start();
        awaitImageRow();
        assertEquals(path, imagePath());
        assertEquals("a blue square", ((TextView) row(0).findViewById(R.id.tv_src)).getText().toString());

        // Confirming the clear empties the list and the cache, and destroying the activity
        // afterwards does not write the cache back, so a rebuilt activity starts empty.
        activity.binding.ivClear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialogFragment dialog = (MessageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.tag);
        assertEquals(activity.getString(R.string.delete_confirm_tip), ((TextView) dialog.getDialog().findViewById(R.id.tv_msg)).getText().toString());
        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        Wait.until("list emptied", () -> rowCount() == 0);
        assertEquals("", cache());
        controller.pause().stop().destroy();
        assertEquals("", cache());
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rowCount());
    }

    @Test
    public void tapOpensTheImageAndLongPressSavesItToTheGallery() throws Exception {
        send("a green star");
        View image = awaitImageRow();
        File file = new File(imagePath());

        image.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), open.getComponent().getClassName());
        // The image is passed to ImageBrowseActivity as a file URI in the "uri" extra.
        assertEquals(Uri.fromFile(file), open.getParcelableExtra("uri"));
        row(0).performClick();
        assertNull("a prompt row opens nothing", shadowOf(activity).getNextStartedActivity());

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Fixes the id for the next insert so the URI it returns is known, and the stream
        // registered below collects the bytes the save writes.
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        assertTrue(image.performLongClick());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(file.getName(), values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The gallery receives exactly the bytes of the generated file.
        assertArrayEquals(Files.readAllBytes(file.toPath()), saved.toByteArray());
        assertEquals(activity.getString(R.string.image_save_success_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrRefusedPromptsAddNothingAndAFailedDrawingShowsTheErrorText() {
        // An empty prompt adds nothing. Then, with the engine stopped, "a cat" is refused without
        // rows or a toast, its text stays and the session counts as finished.
        send("");
        SparkChain.getInst().unInit();
        send("a cat");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rowCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("a cat", activity.binding.etInput.getText().toString());
        assertTrue(activity.sessionFinished);

        FeatureAi.getInstance().initSDK("t-ai");
        char[] tooLong = new char[9000];
        Arrays.fill(tooLong, 'a');
        // A 9000-character prompt fails, and the error text is shown in a reply row whose image
        // stays hidden and which opens nothing when tapped.
        send(new String(tooLong));
        String error = activity.getString(R.string.generate_error_content);
        Wait.until("error row", () -> activity.sessionFinished && rowCount() == 2
                && error.equals(((TextView) row(1).findViewById(R.id.tv_src)).getText().toString()));
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_src).getVisibility());
        row(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void start() {
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(AIDrawActivity.class).setup();
        activity = controller.get();
    }

    private void send(String text) {
        activity.binding.etInput.setText(text);
        activity.binding.ivSend.performClick();
    }

    private String cache() {
        // Returns the stored history, or "" when there is none.
        return app.getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE).getString("ai_draw_cache", "");
    }

    private String imagePath() {
        List<AIChatListItem> items = activity.viewModel.getLiveItems().getValue();
        // The last item is the reply, whose path stays empty until the image is saved.
        return items.get(items.size() - 1).getFilePath();
    }

    private View awaitImageRow() {
        Wait.until("image row", () -> activity.sessionFinished && rowCount() == 2 && !imagePath().isEmpty()
                && row(1).findViewById(R.id.iv_src).getVisibility() == View.VISIBLE);
        return row(1);
    }

    private int rowCount() {
        RecyclerView rv = activity.binding.rvConv;
        // Measures and lays out at a fixed size so rows are bound without a window, with a height
        // large enough to keep every row attached.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.getChildCount();
    }

    private View row(int i) {
        // Lays out the list first, so getChildAt returns the current rows.
        rowCount();
        return activity.binding.rvConv.getChildAt(i);
    }
}
