/*
 * Robolectric tests for the user info screen, driven against a server through helpers inherited
 * from AccountTestSupport. Each test signs an account up and in, opens the screen, then checks
 * what its rows show, which activity each row opens, and how the nickname, avatar, logout, account
 * deletion and device activation flows change both the local session and what the server returns.
 * Messages shown by the screen are compared through tip() with the tip dialog, and the next
 * launched screen through started().
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selviro.ai.FeatureAi;
import com.selviro.aitrans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.misc.Prefs;
import app.util.AppGlobals;
import net.api.UserApi;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AccountTestSupport {

    private String text(UserInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private UserInfoActivity open() {
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void rowsComeFromTheSessionTheServerRefreshesItAndRowsOpenTheEditScreens() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        // The nickname is changed on the server before the screen opens, so the cached session
        // still holds the old name.
        assertEquals(0, UserApi.getInstance().updateNickname("Annie").execute().body().getErrorCode());
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity a = c.get();
        // The first render comes from the cached session, not from the server.
        assertEquals("ann", text(a, R.id.tv_nickname));
        assertEquals("ann", text(a, R.id.tv_nickname_title));
        assertEquals("ann@example.com", text(a, R.id.tv_email));
        assertEquals("no phone outside zh", View.GONE, a.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_password).getVisibility());
        assertEquals("auth type 0", View.GONE, a.findViewById(R.id.cl_device_activation).getVisibility());
        // Opening the screen refreshes the session's user info from the server; the test polls
        // until the new name arrives.
        Wait.until("server refresh", () -> "Annie".equals(session.getUserInfo().getNickName()));
        assertTrue(session.active);
        // The refreshed name shows only after pause and resume, proving the rows are redrawn from
        // the session on resume.
        c.pause().resume();
        assertEquals("Annie", text(a, R.id.tv_nickname));

        // Each row click is checked against the next started activity before the following click.
        click(a, R.id.ll_phone);
        assertEquals(EditPhoneActivity.class.getName(), started(a));
        click(a, R.id.ll_email);
        assertEquals(EditEmailActivity.class.getName(), started(a));
        click(a, R.id.ll_password);
        assertEquals(EditPasswordActivity.class.getName(), started(a));
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSessionWithoutCachedUserInfoOpensAndAsksNothing() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        // Without cached user info the screen must still open, stay open and leave the session
        // active.
        session.data = null;
        UserInfoActivity a = open();
        settle();
        assertFalse(a.isFinishing());
        assertTrue(session.active);
    }

    @Test
    public void aFailedRefreshLogsOut() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        // Logging out through the API first makes the server reject this token, so the screen's
        // refresh fails.
        assertEquals("session ended elsewhere", 0, UserApi.getInstance().logout().execute().body().getErrorCode());
        UserInfoActivity a = open();
        Wait.until("logged out", a::isFinishing);
        assertFalse(session.active);
        assertEquals("", session.key);
        // The default "x" separates a stored empty token from a missing key.
        assertEquals("", Prefs.getInstance().getString("user_token", "x"));
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void nicknameDialogChecksTheNameThenSavesIt() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        UserInfoActivity a = open();
        // The rejected name comes first so the old nickname can still be checked on screen before
        // the valid one replaces it.
        for (String name : new String[]{"two words", "Neo"}) {
            click(a, R.id.ll_nickname);
            Wait.until("nickname dialog", () -> a.editDialog.isAdded() && a.editDialog.getDialog() != null);
            ((EditText) a.editDialog.getDialog().findViewById(R.id.tv_msg)).setText(name);
            a.editDialog.getDialog().findViewById(R.id.tv_ok).performClick();
            String shown = tip(() -> a.tipDialog);
            // The dialog closes after both a rejected and an accepted name.
            Wait.until("nickname dialog closed", () -> !a.editDialog.isAdded());
            if (name.equals("Neo")) {
                assertEquals(a.getString(R.string.modification_successful), shown);
            } else {
                assertEquals(a.getString(R.string.please_input_correct_nickname), shown);
                assertEquals("ann", text(a, R.id.tv_nickname));
            }
        }
        assertEquals("Neo", text(a, R.id.tv_nickname));
        assertEquals("Neo", text(a, R.id.tv_nickname_title));
        assertEquals("Neo", session.getUserInfo().getNickName());
        // Reads the nickname back from the server to prove it was saved there as well as locally.
        assertEquals("Neo", server("GET", "user/info?uid=" + session.getUserInfo().getUid(), session.key)
                .getAsJsonObject("data").getAsJsonObject("userInfo").get("nickName").getAsString());
    }

    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        // Token and uid are kept because logout clears them from the session.
        String token = session.key;
        String uid = session.getUserInfo().getUid();
        UserInfoActivity a = open();
        settle();
        click(a, R.id.tv_logout);
        assertEquals(a.getString(R.string.logout), tip(() -> a.tipDialog));
        assertFalse(session.active);
        assertEquals("", Prefs.getInstance().getString("user_token", "x"));
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        // Polls until the server answers this token with error code 1001; request failures are
        // rethrown as assertion errors so the wait does not swallow them.
        Wait.until("server session ended", () -> {
            try {
                return server("GET", "user/info?uid=" + uid, token).get("errorCode").getAsInt() == 1001;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void deleteAccountAsksFirstThenDeletesAndLeadsToLogin() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        UserInfoActivity a = open();
        settle();
        click(a, R.id.ll_delete_account);
        settle();
        // After settling, the row is clicked again; the tip dialog then shows the confirmation
        // text first and the success text second.
        click(a, R.id.ll_delete_account);
        assertEquals(a.getString(R.string.delete_account_tip), tip(() -> a.tipDialog));
        assertEquals(a.getString(R.string.delete_account_success), tip(() -> a.tipDialog));
        assertFalse(session.active);
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        // Signing in with the deleted account's credentials now returns 2003.
        assertEquals(2003, login("ann@example.com", "secret1"));
    }

    @Test
    public void avatarUploadThenUpdatesTheProfile() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        UserInfoActivity a = open();
        settle();
        // An empty path must give the failed tip before a real file is tried.
        UserInfoActivity.uploadAvatar(a, "");
        assertEquals(a.getString(R.string.modification_failed), tip(() -> a.tipDialog));
        File image = File.createTempFile("avatar", ".png");
        // Seven bytes, the four-byte start of the PNG signature plus three more, so the download
        // below can be checked by length.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        UserInfoActivity.uploadAvatar(a, image.getPath());
        assertEquals(a.getString(R.string.modification_successful), tip(() -> a.tipDialog));
        String url = session.getUserInfo().getIconUrl();
        // The stored URL must sit under the API base URL's files/ path and equal what the server
        // reports for the user.
        assertTrue(url, url.startsWith(net.api.OriginalSoundApiProvider.baseUrl + "files/"));
        assertEquals(url, server("GET", "user/info?uid=" + session.getUserInfo().getUid(), session.key)
                .getAsJsonObject("data").getAsJsonObject("userInfo").get("iconUrl").getAsString());
        try (okhttp3.Response r = HTTP.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            // Downloading the URL must return all 7 bytes that were written.
            assertEquals(7, r.body().bytes().length);
        }
    }

    @Test
    public void deviceRowShowsWithPayAuthAndWithoutALicenceOpensThePayScreen() throws Exception {
        // Auth type 2 and a device id are set before signing in and opening, which makes the
        // device activation row visible, unlike auth type 0 in the first test.
        FeatureAi.getInstance().setAuthType(2).setDeviceId("02:00:00:00:ac:c1");
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        UserInfoActivity a = open();
        View row = a.findViewById(R.id.cl_device_activation);
        assertEquals(View.VISIBLE, row.getVisibility());
        clickLater(row);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(AppGlobals.e.b, pay.getStringExtra("device_mac"));
    }
}
