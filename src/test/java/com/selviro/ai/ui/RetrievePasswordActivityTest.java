/*
 * Drives the signed-out password-retrieval screen and the signed-in password-edit screen under
 * Robolectric, using the account helpers inherited from AccountTestSupport. Each test types into
 * the fields, clicks the code button or the reset button, and reads the tip dialog after each
 * click. The order of the wrong inputs therefore decides which validation message appears. Each
 * test ends by checking with login which password is now accepted.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selviro.aitrans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Wait;

/** Retrieve password (signed out) and edit password (from the profile): code type "2", then the reset. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest extends AccountTestSupport {

    @Test
    public void retrieveSendsACodeChecksInOrderThenResetsThePassword() throws Exception {
        signUp("ann@example.com", "secret1");
        // setup() runs the activity through create, start and resume, so its views and click
        // handlers exist before the test types anything.
        RetrievePasswordActivity a = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        TextView get = a.findViewById(R.id.tv_get_vcode);
        type(a, R.id.tv_user_id, "bob@example.com");
        // Asking for a code for an address that was never signed up shows the user-not-exist tip
        // and leaves the button enabled.
        get.performClick();
        assertEquals(a.getString(R.string.user_not_exist), tip(() -> a.tipDialog));
        assertTrue(get.isEnabled());
        type(a, R.id.tv_user_id, "ann@example.com");
        get.performClick();
        assertEquals(a.getString(R.string.get_vcode_success), tip(() -> a.tipDialog));
        // After a successful request the code button is disabled.
        assertFalse(get.isEnabled());

        TextView reset = a.findViewById(R.id.tv_retrieve_password);
        type(a, R.id.tv_vcode, "12");
        type(a, R.id.tv_password, "abc");
        type(a, R.id.tv_password_again, "abc");
        // The checks run in a fixed order: the new password "abc" fails the format check before
        // the two-character code is looked at.
        reset.performClick();
        assertEquals(a.getString(R.string.password_format_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_password, "secret2");
        reset.performClick();
        // With the first field now valid, the confirmation "abc" is still rejected with the same
        // format message, so each field is checked on its own.
        assertEquals("confirmation format", a.getString(R.string.password_format_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_password_again, "secret3");
        reset.performClick();
        // Both fields are well-formed but differ, which gives the mismatch tip; the code is judged
        // only after they match.
        assertEquals(a.getString(R.string.password_inconsistency), tip(() -> a.tipDialog));
        type(a, R.id.tv_password_again, "secret2");
        reset.performClick();
        // Once the passwords match, "12" is rejected for its format, while the four-character
        // "abcd" passes the format check and is rejected as the wrong code.
        assertEquals(a.getString(R.string.vcode_format_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_vcode, "abcd");
        reset.performClick();
        assertEquals(a.getString(R.string.vcode_error), tip(() -> a.tipDialog));
        // The failed attempts leave the old password in place, and login with it still returns 0.
        assertEquals(0, login("ann@example.com", "secret1"));

        // With the value from code(...) for the account, the reset succeeds, shows the
        // modification tip and finishes the screen.
        type(a, R.id.tv_vcode, code("ann@example.com"));
        reset.performClick();
        assertEquals(a.getString(R.string.modification_successful), tip(() -> a.tipDialog));
        assertTrue(a.isFinishing());
        assertEquals(0, login("ann@example.com", "secret2"));
        // The old password no longer returns 0; login answers 2025 instead.
        assertEquals(2025, login("ann@example.com", "secret1"));
    }

    @Test
    public void editPasswordChangesTheSignedInUsersPassword() throws Exception {
        // The account is signed up and signed in before the edit screen opens.
        signUp("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        EditPasswordActivity a = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        // A bare name with no domain fails the email format check before any code is sent.
        type(a, R.id.tv_user_id, "ann");
        click(a, R.id.tv_get_vcode);
        assertEquals(a.getString(R.string.email_format_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_user_id, "ann@example.com");
        click(a, R.id.tv_get_vcode);
        assertEquals(a.getString(R.string.get_vcode_success), tip(() -> a.tipDialog));

        type(a, R.id.tv_password, "secret9");
        type(a, R.id.tv_password_again, "secret8");
        click(a, R.id.tv_retrieve_password);
        assertEquals(a.getString(R.string.password_inconsistency), tip(() -> a.tipDialog));
        type(a, R.id.tv_password_again, "secret9");
        type(a, R.id.tv_vcode, "abcd");
        click(a, R.id.tv_retrieve_password);
        assertEquals(a.getString(R.string.vcode_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_vcode, code("ann@example.com"));
        click(a, R.id.tv_retrieve_password);
        assertEquals(a.getString(R.string.modification_successful), tip(() -> a.tipDialog));
        // Here finishing is awaited with Wait.until rather than asserted straight after the click.
        Wait.until("closed", a::isFinishing);
        assertEquals(0, login("ann@example.com", "secret9"));
    }
}
