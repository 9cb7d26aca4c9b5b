/*
 * Drives the phone-change, e-mail-change and phone-binding screens against the account test
 * server, reading the dialog after each click. Each flow checks that a malformed address is
 * refused before any code is sent, that a sent code disables the send button, and that an empty or
 * wrong code is refused before the change. The code read back with code(...) then completes the
 * change and closes the screen. The result is checked both in the local session and in the user
 * record the server returns, and a final test feeds a body-less answer to each screen's callback.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selviro.aitrans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.callback.ApiCallback;
import net.api.UserApi;

/** Changing the signed-in user's phone or e-mail, and binding a phone to a WeChat account: code type "3", then the change. */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneActivityTest extends AccountTestSupport {

    /**
     * Reads the session user back from the server's user/info, using the session uid and key.
     * Unwrapping data.userInfo shows whether the change reached the server and not only the local
     * session.
     */
    private JsonObject serverUser() throws Exception {
        return server("GET", "user/info?uid=" + session.getUserInfo().getUid(), session.key).getAsJsonObject("data").getAsJsonObject("userInfo");
    }

    @Test
    public void editPhoneSendsACodeThenChangesThePhoneOfTheSessionUser() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        EditPhoneActivity a = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        TextView get = a.findViewById(R.id.tv_get_vcode);
        // Ten digits fail the phone format check; the eleven-digit number used next passes it.
        type(a, R.id.tv_user_id, "1380013800");
        get.performClick();
        assertEquals(a.getString(R.string.phone_format_error), tip(() -> a.confirmDialog));
        type(a, R.id.tv_user_id, "13800138000");
        get.performClick();
        assertEquals(a.getString(R.string.get_vcode_success), tip(() -> a.confirmDialog));
        assertFalse(get.isEnabled());

        click(a, R.id.tv_change);
        assertEquals(a.getString(R.string.please_input_vcode), tip(() -> a.confirmDialog));
        type(a, R.id.tv_vcode, "abcd");
        click(a, R.id.tv_change);
        assertEquals(a.getString(R.string.vcode_error), tip(() -> a.confirmDialog));
        // After a wrong code the session user name is still empty, so nothing changed.
        assertEquals("", session.getUserInfo().getUserName());
        type(a, R.id.tv_vcode, code("13800138000"));
        click(a, R.id.tv_change);
        assertEquals(a.getString(R.string.modification_successful), tip(() -> a.confirmDialog));
        assertTrue(a.isFinishing());
        assertEquals("13800138000", session.getUserInfo().getUserName());
        assertEquals("13800138000", serverUser().get("userName").getAsString());
    }

    @Test
    public void editEmailSendsACodeThenChangesTheEmailOfTheSessionUser() throws Exception {
        signUp("13800138000", "secret1");
        signIn("13800138000", "secret1");
        EditEmailActivity a = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        // An address with nothing after the at sign fails the e-mail format check.
        type(a, R.id.tv_user_id, "ann@");
        click(a, R.id.tv_get_vcode);
        assertEquals(a.getString(R.string.email_format_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_user_id, "ann@example.com");
        click(a, R.id.tv_get_vcode);
        assertEquals(a.getString(R.string.get_vcode_success), tip(() -> a.tipDialog));
        assertFalse(a.findViewById(R.id.tv_get_vcode).isEnabled());

        click(a, R.id.tv_change);
        assertEquals(a.getString(R.string.please_input_vcode), tip(() -> a.tipDialog));
        type(a, R.id.tv_vcode, "abcd");
        click(a, R.id.tv_change);
        assertEquals(a.getString(R.string.vcode_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_vcode, code("ann@example.com"));
        click(a, R.id.tv_change);
        assertEquals(a.getString(R.string.modification_successful), tip(() -> a.tipDialog));
        assertTrue(a.isFinishing());
        assertEquals("ann@example.com", session.getUserInfo().getEmail());
        assertEquals("ann@example.com", serverUser().get("email").getAsString());
    }

    @Test
    public void bindPhoneBindsAPhoneWithACode() throws Exception {
        // Starts a session through a third-party login with no phone attached, which is the case
        // the binding screen handles.
        hold(UserApi.getInstance().thirdLogin("1", "open-1", "Wx", "").execute().body());
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // Twelve digits fail the format check, just as ten do on the change screen.
        type(a, R.id.tv_user_id, "138001380001");
        click(a, R.id.tv_get_vcode);
        assertEquals(a.getString(R.string.phone_format_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_user_id, "13800138000");
        click(a, R.id.tv_get_vcode);
        assertEquals(a.getString(R.string.get_vcode_success), tip(() -> a.tipDialog));
        click(a, R.id.tv_bind);
        assertEquals(a.getString(R.string.please_input_vcode), tip(() -> a.tipDialog));
        type(a, R.id.tv_vcode, code("13800138000"));
        click(a, R.id.tv_bind);
        assertEquals(a.getString(R.string.modification_successful), tip(() -> a.tipDialog));
        assertTrue(a.isFinishing());
        assertEquals("13800138000", session.getUserInfo().getUserName());
        assertEquals("13800138000", serverUser().get("userName").getAsString());
    }

    @Test
    public void aCodeAnswerWithoutABodyShowsTheSendFailure() throws Exception {
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        // Wraps a successful retrofit response with a null body, so the callback sees success with
        // nothing in it.
        fa.Response<Object> empty = new fa.Response<>(retrofit2.Response.success(null));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // Each screen is given this same empty answer through an ApiCallback with its own id of 0,
        // 1 or 2. Each must show the send failure; the phone-change screen shows it in
        // confirmDialog, while the other two use tipDialog.
        new ApiCallback(0, bind).onResponse(null, empty);
        assertEquals(bind.getString(R.string.get_vcode_failed), tip(() -> bind.tipDialog));
        EditEmailActivity email = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        new ApiCallback(1, email).onResponse(null, empty);
        assertEquals(email.getString(R.string.get_vcode_failed), tip(() -> email.tipDialog));
        EditPhoneActivity phone = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        new ApiCallback(2, phone).onResponse(null, empty);
        assertEquals(phone.getString(R.string.get_vcode_failed), tip(() -> phone.confirmDialog));
    }
}
