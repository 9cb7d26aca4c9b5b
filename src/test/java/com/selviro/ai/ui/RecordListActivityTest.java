/*
 * Tests the recording list screen: importing an audio file, opening a record's summary from its
 * row, and picking the language for a new recording. The SDK and an empty record store come from
 * RecordActivityTest.startSdk. The pick helper plays the system content picker by checking the
 * outgoing request and returning a URI to the activity as its result. The ChatGPT flag on
 * AppConfig is switched in one test and reset in tearDown so other tests see the default.
 */
package com.selviro.ai.ui;

import static com.selviro.ai.ui.SimulInterpActivityTest.count;
import static com.selviro.ai.ui.SimulInterpActivityTest.row;
import static com.selviro.ai.ui.SimulInterpActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import core.AppConfig;
import core.RecordStoreHolder;
import databinding.ActivityRecordListBinding;
import record.RecordInfo;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RecordActivityTest.startSdk(app);
    }

    @After
    public void tearDown() {
        // AppConfig is a shared singleton, so the flag set by the import test must be put back
        // before the next test.
        AppConfig.INSTANCE.useChatGpt = false;
        RecordActivityTest.stopSdk();
    }

    private RecordListActivity open() {
        // Each call builds a new resumed screen; the ChatGPT check relies on this to read the flag
        // at creation.
        return Robolectric.buildActivity(RecordListActivity.class).setup().get();
    }

    /**
     * Clicks Import, checks that the request asks for any audio type through GET_CONTENT, and
     * answers it with RESULT_OK carrying the URI.
     */
    private static void pick(RecordListActivity a, Uri uri) {
        a.binding.tvImportAudio.performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("audio/*", request.getType());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void importCopiesThePickedAudioInAndARowOpensItsSummary() throws Exception {
        RecordListActivity a = open();
        ActivityRecordListBinding b = a.binding;
        Wait.until("empty list", () -> b.llNoRecord.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, b.tvImportAudio.getVisibility());

        File picked = new File(app.getCacheDir(), "meeting.wav");
        byte[] audio = new byte[4000];
        for (int i = 0; i < audio.length; i++) {
            // The cast wraps every 256 bytes, giving a varied pattern so that a truncated or
            // shifted copy fails the byte comparison.
            audio[i] = (byte) i;
        }
        Files.write(picked.toPath(), audio);
        pick(a, Uri.fromFile(picked));
        Wait.until("imported", () -> count(b.rvContent) == 1 && b.llNoRecord.getVisibility() == View.GONE);
        // The row shows the picked file's name without its extension: meeting.wav is listed as
        // meeting.
        assertEquals("meeting", text(b.rvContent, 0, R.id.tv_name));
        List<RecordInfo> stored = RecordStoreHolder.INSTANCE.queryAll();
        File copy = new File(stored.get(0).path);
        // The stored path must differ from the picked file, which shows the audio was copied into
        // the app rather than referenced.
        assertNotEquals(picked, copy);
        assertArrayEquals(audio, Files.readAllBytes(copy.toPath()));

        // A URI to a file that does not exist makes the import fail with a toast, and the import
        // dialog closes without adding a second record.
        pick(a, Uri.fromFile(new File(app.getCacheDir(), "gone.wav")));
        Wait.until("import refused", () -> a.getString(R.string.record_import_failed).equals(ShadowToast.getTextOfLatestToast()));
        Wait.until("import dialog closed", () -> !a.importDialog.isAdded());
        assertEquals(1, RecordStoreHolder.INSTANCE.queryAll().size());

        row(b.rvContent, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stored.get(0).id, next.getLongExtra("id", -1L));

        AppConfig.INSTANCE.useChatGpt = true;
        // With the ChatGPT summary enabled, a newly opened list hides the import entry.
        assertEquals("no import with the ChatGPT summary", View.GONE, open().binding.tvImportAudio.getVisibility());
    }

    @Test
    public void newRecordingStartsInTheChosenLanguage() {
        RecordListActivity a = open();
        a.binding.tvStartRecord.performClick();
        Wait.until("languages shown", a.languageDialog::isAdded);
        AlertDialog dialog = (AlertDialog) a.languageDialog.requireDialog();
        // The language dialog opens with its first item, Chinese, already checked.
        assertEquals("first preselected", 0, dialog.getListView().getCheckedItemPosition());
        assertEquals(a.getString(R.string.lang_cn), dialog.getListView().getItemAtPosition(0));

        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-thread work from the positive button so that the RecordActivity
        // start can be observed.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        // Item 1 of the dialog maps to the lang extra "en".
        assertEquals("en", next.getStringExtra("lang"));
    }
}
