/*
 * Robolectric tests of WeChat sign-in from the login screen. Each test gets a fresh LoginActivity
 * from open(). askWeChat checks the agreement box, puts a fake installed WeChat on the shared
 * session, taps the WeChat row, and checks the SendAuth request and the loading dialog.
 * weChatAnswers then delivers a SendAuth.Resp through a newly created WXEntryActivity. The tests
 * read the activities started, the session's user and the tip dialog through the helpers of
 * AccountTestSupport, and wait for late results with Wait.until, which keeps running the main
 * looper.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.selviro.aitrans.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.speech.SessionHolder;
import net.api.UserApi;
import testutil.Wait;

/** WeChat sign-in: the login screen's WeChat row, WeChat's answer (WXEntryActivity), the web API and thirdLogin. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest extends AccountTestSupport {
    /**
     * Collects what the fake WeChat API from weChatApp is handed. askWeChat checks only the newest
     * entry, so requests left by earlier calls in the same test do not matter.
     */
    private final List<BaseReq> sent = new ArrayList<>();
    private LoginActivity a;

    @Before
    public void open() {
        // A fresh login screen for each test, fully set up (created, started, resumed and
        // visible), so the click and type helpers reach its views.
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps the WeChat row with the agreement checked and WeChat installed. */
    private void askWeChat() {
        ((CheckBox) a.findViewById(R.id.cb_user_agree_check)).setChecked(true);
        // Set before the tap so the row's handler sees an installed WeChat. The first test taps
        // without it and gets only the not-installed toast.
        SessionHolder.session.api = weChatApp(sent, true);
        click(a, R.id.ll_wechat);
        SendAuth.Req req = (SendAuth.Req) sent.get(sent.size() - 1);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_login", req.state);
        // The loading dialog is a fragment whose add commits on the main looper, so the test polls
        // for it rather than asserting at once.
        Wait.until("loading", a.loadingDialog::isAdded);
    }

    /**
     * Plays WeChat's reply. In the OpenSDK, errCode 0 is success and -4 is a denied authorization,
     * and code is the authorization code the app is expected to pass on to the web API. The entry
     * activity is only created, not resumed, and must finish itself whatever the answer.
     */
    private void weChatAnswers(int errCode, String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatRowNeedsTheAgreementAndTheWeChatApp() {
        // The agreement is not checked yet, so the tap stops at the policy toast.
        click(a, R.id.ll_wechat);
        assertEquals(a.getString(R.string.agree_policy_tip), ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cb_user_agree_check)).setChecked(true);
        click(a, R.id.ll_wechat);
        assertEquals(a.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());
        settle();
        // The loading dialog must not appear after either refused tap.
        assertFalse(a.loadingDialog.isAdded());
    }

    /**
     * Only under the zh-CN locale does sign-in go on to ask for a phone; the next test's
     * default-locale run starts AI home alone.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void anAuthorizedWeChatUserSignsInAndIsAskedToBindAPhoneAndHasNoPasswordYet() throws Exception {
        askWeChat();
        weChatAnswers(0, "code-1");
        Wait.until("signed in", a::isFinishing);
        // These checks expect started to give the newest start first: BindPhoneActivity was
        // launched after AIHomeActivity.
        assertEquals("started last", BindPhoneActivity.class.getName(), started(a));
        assertEquals(AIHomeActivity.class.getName(), started(a));
        assertTrue(session.active);
        // A new WeChat account gets a generated nickname beginning with wx_ and an empty user
        // name.
        assertTrue(session.getUserInfo().getNickName(), session.getUserInfo().getNickName().startsWith("wx_"));
        assertEquals("", session.getUserInfo().getUserName());
        assertFalse(a.loadingDialog.isAdded());

        // Binds a phone to the WeChat account through the web API, using the code that code(phone)
        // returns. The test then signs out and tries a password login with that phone.
        String phone = "13800000001";
        assertEquals(0, UserApi.getInstance().sendVerifyCode("86", phone, "3", "0").execute().body().getErrorCode());
        assertEquals(0, UserApi.getInstance().bindPhone("86", phone, code(phone)).execute().body().getErrorCode());
        signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tv_user_id, phone);
        type(login, R.id.tv_password, "secret1");
        ((CheckBox) login.findViewById(R.id.cb_user_agree_check)).setChecked(true);
        click(login, R.id.tv_login);
        // The WeChat account never set a password, so the login answers that any password is
        // wrong.
        assertEquals("no password yet: a wrong one", login.getString(R.string.password_error), tip(() -> login.tipDialog));
    }

    @Test
    public void refusedOrFailedAuthorizationShowsLoginFailAndOutsideZhNoPhoneIsAsked() {
        askWeChat();
        // A denied answer leaves the login screen open, with the failure tip and no loading
        // dialog.
        weChatAnswers(-4, null);
        assertEquals(a.getString(R.string.login_fail), tip(() -> a.tipDialog));
        assertFalse(a.loadingDialog.isAdded());
        // The same screen is reused, and askWeChat again requires a new request and a new loading
        // dialog.
        askWeChat();
        // The success code with an empty authorization code.
        weChatAnswers(0, "");
        assertEquals("the web API refuses an empty code", a.getString(R.string.login_fail), tip(() -> a.tipDialog));
        assertFalse(session.active);

        // Default locale: a successful sign-in opens AI home only, and no further start is
        // recorded, so no phone binding is asked for.
        askWeChat();
        weChatAnswers(0, "code-2");
        Wait.until("signed in", a::isFinishing);
        assertEquals(AIHomeActivity.class.getName(), started(a));
        assertNull(started(a));
    }
}
