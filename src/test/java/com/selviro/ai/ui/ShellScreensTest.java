/*
 * Exercises several small screens through Robolectric shadows. Where a screen attaches key or
 * long-press handlers directly to a WebView, the test reads them out of private View fields by
 * reflection. The web tests call the shadow WebView's chrome and view clients by hand. The
 * download, device-list and order code talks to the test server over HTTP using the session from
 * AccountTestSupport. The log test writes its own files into the logger's directory, and the image
 * browser test loads a drawable from the app's resources.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.selviro.aitrans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.api.OriginalSoundApiProvider;
import net.api.UserApi;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import testutil.Wait;
import util.Logger;

/** The shell screens: web page (title, history, outside links, image download), log files, authorized devices (from the server), image browser. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest extends AccountTestSupport {

    /**
     * Builds a minimal main-frame GET request with a user gesture for the given URL, enough to
     * pass to the WebViewClient's shouldOverrideUrlLoading as if a link were tapped.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Looks up a field declared on exactly this class, not an inherited one, and makes it
     * accessible. It is used to read View's private mListenerInfo and the listeners stored inside
     * it, since View has no public getter for them.
     */
    private static java.lang.reflect.Field field(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void webPageShowsItsTitleGoesBackThroughHistoryAndHandsOtherLinksOut() throws Exception {
        WebActivity a = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("url", "http://127.0.0.1/policy.html").putExtra("title", "Policy")).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        TextView title = a.findViewById(R.id.tv_title);
        // The title passed as an extra is shown as given.
        assertEquals("Policy", title.getText().toString());
        assertEquals("http://127.0.0.1/policy.html", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        shadow.getWebChromeClient().onReceivedTitle(web, "Page");
        // When the intent carries a title, a title reported by the page does not replace it.
        assertEquals("the host's title stays", "Policy", title.getText().toString());

        // The key listener set on the WebView lives in View's internal listener holder, so it is
        // read out by reflection and called directly with a back key-down event.
        Object info = field(View.class, "mListenerInfo").get(web);
        View.OnKeyListener keys = (View.OnKeyListener) field(info.getClass(), "mOnKeyListener").get(info);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadow.setCanGoBack(true);
        // With history, back is consumed and goBack runs once. Without history the listener
        // returns false so the activity can handle back, and the goBack count stays at 1.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        assertFalse("no history: the screen handles back", keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());

        // A non-web scheme is overridden and handed out as an ACTION_VIEW intent carrying the same
        // data. The https link below returns false, stays in the WebView and starts nothing.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link("tel:10086")));
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:10086", out.getDataString());
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link("https://127.0.0.1/next.html")));
        assertNull(shadowOf(a).getNextStartedActivity());
        clickLater(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());

        // Without a title extra the page's title is shown, but a later reported title that is a
        // URL leaves the earlier one in place.
        WebActivity untitled = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("url", "http://127.0.0.1/x.html")).setup().get();
        WebView web2 = untitled.findViewById(R.id.web_view);
        TextView title2 = untitled.findViewById(R.id.tv_title);
        shadowOf(web2).getWebChromeClient().onReceivedTitle(web2, "Page title");
        assertEquals("Page title", title2.getText().toString());
        shadowOf(web2).getWebChromeClient().onReceivedTitle(web2, "http://vendor.example/x");
        assertEquals("Page title", title2.getText().toString());
    }

    @Test
    public void longPressOnAPageImageDownloadsItToPictures() throws Exception {
        signUp("web@example.com", "secret1");
        signIn("web@example.com", "secret1");
        // This short byte array is uploaded as the image, and the saved file must match it byte
        // for byte.
        byte[] jpg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "pic.jpg", RequestBody.create(jpg, MediaType.parse("image/jpeg"))).build();
        String url;
        // The upload goes straight through OkHttp with the session key as the "token" header. The
        // JSON reply's data.path is used below as the long-pressed image URL.
        try (Response r = HTTP.newCall(new Request.Builder().url(OriginalSoundApiProvider.baseUrl + "file/upload")
                .header("token", session.key).post(upload).build()).execute()) {
            url = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").get("path").getAsString();
        }
        WebActivity a = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("url", OriginalSoundApiProvider.baseUrl + "page.html")).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        Object info = field(View.class, "mListenerInfo").get(web);
        View.OnLongClickListener press = (View.OnLongClickListener) field(info.getClass(), "mOnLongClickListener").get(info);
        // A long press on a link-type hit returns false and leaves it to the page. An image hit
        // returns true whether or not the download later works.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        assertFalse("a plain link is left to the page", press.onLongClick(web));
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url + ".missing"));
        assertTrue(press.onLongClick(web));
        // After settle(), the failed download of the ".missing" URL has left no toast behind.
        settle();
        assertNull("a failed download says nothing of saving", ShadowToast.getTextOfLatestToast());
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        assertTrue(press.onLongClick(web));
        // The save completes asynchronously, so the test polls until the success toast is the
        // latest one.
        Wait.until("saved", () -> a.getString(R.string.image_save_success_tip).equals(ShadowToast.getTextOfLatestToast()));
        // Saved images go to the app's Pictures folder, named "image_" plus digits plus ".jpg";
        // exactly one must exist and hold the uploaded bytes.
        File[] saved = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.matches("image_\\d+\\.jpg"));
        assertEquals(1, saved.length);
        assertArrayEquals(jpg, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void logFilesAreListedNewestFirstSharedOnTapAndCleared() throws Exception {
        // Four files are written straight into the logger's directory, but only the two "_app.log"
        // files are expected in the list.
        File dir = new File(Logger.getLogDir());
        File old = new File(dir, "20240101_app.log"), recent = new File(dir, "20240102_app.log");
        File remote = new File(dir, "20240102_remote.log"), empty = new File(dir, "empty.log");
        Files.write(old.toPath(), "old lines".getBytes());
        Files.write(recent.toPath(), "recent lines".getBytes());
        Files.write(remote.toPath(), "remote".getBytes());
        empty.createNewFile();
        // Explicit modification times make "recent" the newer file, so it is listed first.
        old.setLastModified(1_000_000_000_000L);
        recent.setLastModified(1_100_000_000_000L);

        LogFileActivity a = Robolectric.buildActivity(LogFileActivity.class).setup().get();
        assertEquals("Dir：" + dir.getAbsolutePath(), ((TextView) a.findViewById(R.id.tv_path)).getText().toString());
        List<View> rows = TransTestSupport.rows(a.findViewById(R.id.recycler_view));
        assertEquals(2, rows.size());
        assertEquals(recent.getName(), TransTestSupport.text(rows.get(0), R.id.tv_file_name));
        assertEquals(old.getName(), TransTestSupport.text(rows.get(1), R.id.tv_file_name));

        // Tapping a row starts a chooser wrapping an ACTION_SEND whose text is the file's
        // contents.
        rows.get(1).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("old lines", send.getStringExtra(Intent.EXTRA_TEXT));

        // Clearing deletes only the listed files; the remote log stays and the list becomes empty.
        clickLater(a.findViewById(R.id.iv_clear));
        assertFalse(old.exists());
        assertFalse(recent.exists());
        assertTrue("unlisted files stay", remote.exists());
        assertEquals(0, TransTestSupport.rows(a.findViewById(R.id.recycler_view)).size());
    }

    /**
     * Creates an order with getPayData for the MAC and charge id, then marks it paid through the
     * server's "test/pay" endpoint and expects errorCode 0. The name, bid and pid are built from
     * the charge id, so charge "1" gives "Pen 1", "b1" and "p1", which the renew intent is checked
     * against later.
     */
    private String paidOrder(String mac, String chargeId) throws Exception {
        String order = UserApi.getInstance().getPayData(chargeId, "Pen " + chargeId, mac, "b" + chargeId, "p" + chargeId)
                .execute().body().getData().getOrderId();
        assertEquals(0, server("POST", "test/pay?orderNo=" + order, null).get("errorCode").getAsInt());
        return order;
    }

    @Test
    public void authorizedDevicesComeFromTheServerAndATapRenews() throws Exception {
        signUp("dev@example.com", "secret1");
        signIn("dev@example.com", "secret1");
        ActivityController<AuthDeviceListActivity> c = Robolectric.buildActivity(AuthDeviceListActivity.class).setup();
        AuthDeviceListActivity a = c.get();
        // Polling waits until the view model has published a state; with no paid orders the
        // no-record label is visible.
        Wait.until("device list", () -> a.viewModel.liveState.getValue() != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_record).getVisibility());

        // This order is never paid and does not appear, so the two paid orders give exactly two
        // rows.
        UserApi.getInstance().getPayData("1", "Unpaid", "02:00:00:00:de:00", "b", "p").execute();
        paidOrder("02:00:00:00:de:01", "1");
        paidOrder("02:00:00:00:de:03", "3");
        // The list picks up the new orders after a pause and resume.
        c.pause().resume();
        RecyclerView rv = a.findViewById(R.id.rv_content);
        Wait.until("two paid devices", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_record).getVisibility());
        List<View> rows = TransTestSupport.rows(rv);
        // Row 0 is charge "1" and row 1 is charge "3"; tapping row 1 reports permanent activation,
        // while row 0 opens renewal.
        View month = rows.get(0), forever = rows.get(1);
        assertEquals("Pen 1", TransTestSupport.text(month, R.id.tv_device_name));
        assertEquals(String.format(a.getString(R.string.mac_format), "02:00:00:00:de:01"), TransTestSupport.text(month, R.id.tv_device_mac));
        assertTrue(TransTestSupport.text(month, R.id.tv_activation_status).contains(a.getString(R.string.activated)));
        assertFalse(TransTestSupport.text(month, R.id.tv_validity).isEmpty());

        // A permanently activated device only shows a toast and opens nothing. A timed one opens
        // AuthPayActivity with its MAC, name, bid and pid as extras.
        forever.performClick();
        assertEquals(a.getString(R.string.device_permanent_activation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        month.performClick();
        Intent renew = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthPayActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals("02:00:00:00:de:01", renew.getStringExtra("device_mac"));
        assertEquals("Pen 1", renew.getStringExtra("device_name"));
        assertEquals("b1", renew.getStringExtra("device_bid"));
        assertEquals("p1", renew.getStringExtra("device_pid"));
    }

    @Test
    public void imageBrowserShowsTheImageAndSavesIt() throws Exception {
        // An android.resource URI to an app drawable gives the browser an image to show and save.
        Uri image = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.drawable.ai_ic_avatar);
        ImageBrowseActivity a = Robolectric.buildActivity(ImageBrowseActivity.class,
                new Intent(app, ImageBrowseActivity.class).putExtra("uri", image)).setup().get();
        assertNotNull(((ImageView) a.findViewById(R.id.photo_view)).getDrawable());
        a.findViewById(R.id.iv_save).performClick();
        assertEquals(a.getString(R.string.image_save_success_tip), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());

        // When opened with no "uri" extra, the browser finishes at once.
        assertTrue("no image: closes", Robolectric.buildActivity(ImageBrowseActivity.class).setup().get().isFinishing());
    }
}
