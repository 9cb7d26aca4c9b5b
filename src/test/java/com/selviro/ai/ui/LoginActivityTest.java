/*
 * Drives the login screen against the account test server. The login button stays off until both
 * fields are filled, and no request goes out until the agreement is checked. The tests then check
 * each error the screen shows, from missing or malformed accounts to a wrong password or unknown
 * user. A good sign-in must open home and store the session token and user for the next start. A
 * second test covers the password eye, the links to the other account screens and the failure
 * shown when the server is down.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selviro.aitrans.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.misc.Prefs;
import app.speech.LoginState;
import server.ApiServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountTestSupport {
    private LoginActivity a;

    /**
     * A fresh login screen is built before each test, so the tests share no typed text or dialogs.
     */
    @Before
    public void open() {
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void loginNeedsBothFieldsAndTheAgreementShowsServerErrorsThenSavesTheSessionAndOpensHome() throws Exception {
        signUp("ann@example.com", "secret1");
        View login = a.findViewById(R.id.tv_login);
        assertFalse(login.isEnabled());
        type(a, R.id.tv_user_id, "ann@example.com");
        assertFalse("password still empty", login.isEnabled());
        type(a, R.id.tv_password, "wrong12");
        assertTrue(login.isEnabled());

        login.performClick();
        // Without the agreement a toast is shown and no dialog is ever created, so nothing was
        // sent.
        assertEquals(a.getString(R.string.agree_policy_tip), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull("nothing sent before the agreement", a.tipDialog);

        ((CheckBox) a.findViewById(R.id.cb_user_agree_check)).setChecked(true);
        login.performClick();
        assertEquals(a.getString(R.string.password_error), tip(() -> a.tipDialog));
        type(a, R.id.tv_user_id, "bob@example.com");
        login.performClick();
        assertEquals(a.getString(R.string.user_not_exist), tip(() -> a.tipDialog));
        type(a, R.id.tv_user_id, "");
        login.performClick();
        assertEquals(a.getString(R.string.please_input_email), tip(() -> a.tipDialog));
        // A malformed account is read straight from the dialog. After it is dismissed, settling
        // must not bring back a dialog, which would be the answer to a login request.
        type(a, R.id.tv_user_id, "ann");
        login.performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        assertEquals(a.getString(R.string.email_format_error), a.tipDialog.message);
        a.tipDialog.dismiss();
        a.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertFalse("no login is sent for a malformed account", a.tipDialog.isAdded());
        assertFalse(session.active);

        type(a, R.id.tv_user_id, "ann@example.com");
        type(a, R.id.tv_password, "secret1");
        login.performClick();
        // Success closes the screen and starts home. The session key is saved under user_token,
        // and the user is saved so LoginState can load it later.
        Wait.until("signed in", a::isFinishing);
        assertEquals(AIHomeActivity.class.getName(), started(a));
        assertTrue(session.active);
        assertFalse(session.key.isEmpty());
        assertEquals(session.key, Prefs.getInstance().getString("user_token", ""));
        assertEquals("ann@example.com", session.getUserInfo().getEmail());
        assertEquals("user saved for the next start", "ann@example.com", LoginState.loadSavedUser().getEmail());
    }

    @Test
    public void eyeShowsThePasswordLinksOpenTheOtherScreensAndNoServerMeansLoginFail() {
        EditText password = a.findViewById(R.id.tv_password);
        CheckBox eye = a.findViewById(R.id.cb_password_preview);
        assertEquals(a.getString(R.string.please_input_email), ((TextView) a.findViewById(R.id.tv_user_id)).getHint().toString());
        assertEquals("+86", ((TextView) a.findViewById(R.id.tv_phone_code)).getText().toString());
        password.setText("abc123");
        // The check box is marked pressed before each click, as a touch would leave it. Each click
        // then toggles the field between visible and hidden password input.
        eye.setPressed(true);
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        click(a, R.id.tv_forget_password);
        assertEquals(RetrievePasswordActivity.class.getName(), started(a));
        click(a, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), started(a));

        // With the test server stopped, a login with the agreement checked ends in login_fail and
        // the screen stays open.
        ApiServer.stop();
        type(a, R.id.tv_user_id, "ann@example.com");
        ((CheckBox) a.findViewById(R.id.cb_user_agree_check)).setChecked(true);
        click(a, R.id.tv_login);
        assertEquals(a.getString(R.string.login_fail), tip(() -> a.tipDialog));
        assertFalse(a.isFinishing());
    }
}
