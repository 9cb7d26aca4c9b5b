/*
 * Tests the sign-up screen against the account fake provided by AccountTestSupport: the get-code
 * button's checks and countdown, and the order in which Register validates its fields before it
 * succeeds. Each test opens a fresh resumed RegisterActivity and reads each refusal from its tip
 * dialog through the tip helper. Accounts made with signUp and codes read with code come from the
 * same fake, which lets a test register and then log in.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selviro.aitrans.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.callback.RegisterCallback;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AccountTestSupport {
    private RegisterActivity a;

    @Before
    public void open() {
        a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void getCodeChecksTheAccountCountsDownAndASecondAskTooSoonWaits() throws Exception {
        signUp("old@example.com", "secret1");
        TextView get = a.findViewById(R.id.tv_get_vcode);
        String idle = get.getText().toString();
        get.performClick();
        assertEquals(a.getString(R.string.please_input_email), tip(() -> a.tipDialog));
        type(a, R.id.tv_user_id, "ann");
        get.performClick();
        assertEquals(a.getString(R.string.email_format_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_user_id, "old@example.com");
        get.performClick();
        assertEquals(a.getString(R.string.user_already_register), tip(() -> a.tipDialog));
        assertTrue("other refusals let the user ask again", get.isEnabled());

        type(a, R.id.tv_user_id, "new@example.com");
        type(a, R.id.tv_vcode, "1");
        type(a, R.id.tv_password, "p");
        type(a, R.id.tv_password_again, "p");
        TextView register = a.findViewById(R.id.tv_register);
        assertTrue(register.isEnabled());
        get.performClick();
        // On a valid request the button disables itself and turns grey before the answer arrives.
        assertFalse("Get code turns itself off at once", get.isEnabled());
        assertEquals(a.getColor(R.color.ai_hint_text_color), get.getCurrentTextColor());
        assertTrue("Register is left as it was", register.isEnabled());
        assertEquals(a.getString(R.string.get_vcode_success), tip(() -> a.tipDialog));
        assertFalse(get.isEnabled());
        // While waiting, the label is a seconds countdown such as 60s.
        assertTrue(get.getText().toString(), get.getText().toString().matches("\\d+s"));
        // After 61 seconds the countdown has run out, and the button is enabled again with its
        // original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(get.isEnabled());
        assertEquals(idle, get.getText().toString());

        get.performClick();
        // Asking again too soon gets a wait tip, and the button stays disabled.
        assertEquals(a.getString(R.string.vcode_wait_tips), tip(() -> a.tipDialog));
        assertFalse("2014 keeps the button off", get.isEnabled());
    }

    @Test
    public void registerChecksInOrderThenLeadsBackToLogin() throws Exception {
        signUp("old@example.com", "secret1");
        TextView register = a.findViewById(R.id.tv_register);
        type(a, R.id.tv_user_id, "ann");
        type(a, R.id.tv_vcode, "123");
        type(a, R.id.tv_password, "abc 12");
        // Register is enabled only when all four fields are non-empty; the second password is
        // still empty here.
        assertFalse(register.isEnabled());
        type(a, R.id.tv_password_again, "x");
        assertTrue(register.isEnabled());

        register.performClick();
        // Without the agreement box ticked, Register shows a toast and opens no tip dialog.
        assertEquals(a.getString(R.string.agree_policy_tip), ShadowToast.getTextOfLatestToast());
        assertNull(a.tipDialog);
        ((CheckBox) a.findViewById(R.id.cb_user_agree_check)).setChecked(true);
        register.performClick();
        assertEquals(a.getString(R.string.email_format_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_user_id, "new@example.com");
        register.performClick();
        assertEquals(a.getString(R.string.vcode_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_vcode, "0000");
        register.performClick();
        // "0000" passes the local code check, so the next refusal comes from the password "abc
        // 12".
        assertEquals(a.getString(R.string.password_format_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_password, "secret1");
        // The two passwords differ only in case, so the comparison is case-sensitive.
        type(a, R.id.tv_password_again, "Secret1");
        register.performClick();
        assertEquals(a.getString(R.string.password_inconsistency), tip(() -> a.tipDialog));
        type(a, R.id.tv_password_again, "secret1");
        type(a, R.id.tv_user_id, "old@example.com");
        register.performClick();
        assertEquals(a.getString(R.string.user_already_register), tip(() -> a.tipDialog));
        type(a, R.id.tv_user_id, "new@example.com");
        register.performClick();
        assertEquals("2004 wrong code", a.getString(R.string.vcode_error), tip(() -> a.tipDialog));
        // The failed attempt created no account, so logging in with the new email does not return
        // 0.
        assertEquals(2003, login("new@example.com", "secret1"));

        click(a, R.id.tv_get_vcode);
        assertEquals(a.getString(R.string.get_vcode_success), tip(() -> a.tipDialog));
        // Typing the code the fake issued for this email lets registration succeed, leads to
        // LoginActivity and makes login return 0.
        type(a, R.id.tv_vcode, code("new@example.com"));
        register.performClick();
        assertEquals(a.getString(R.string.register_success), tip(() -> a.tipDialog));
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals(0, login("new@example.com", "secret1"));
    }

    @Test
    public void aRegisterAnswerWithoutABodyShowsTheFailure() {
        // Feeds the callback a successful response with a null body, which must be shown as a
        // registration failure rather than crash.
        new RegisterCallback(a, 1).onResponse(null, new fa.Response<>(retrofit2.Response.success(null)));
        assertEquals(a.getString(R.string.register_fail), tip(() -> a.tipDialog));
    }
}
