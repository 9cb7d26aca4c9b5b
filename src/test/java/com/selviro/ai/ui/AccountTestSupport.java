/*
 * Base class for the account screen tests. Before each test it starts the local ApiServer on a
 * free port, points the API and WeChat base URLs at it, clears the login state and initialises
 * FeatureAi with the user module and WeChat parameters. After each test it stops the server and
 * clears the session, the session listeners and the registry entries the screens left behind.
 * Helpers create and sign in accounts through UserApi, call test-only server endpoints directly
 * over OkHttp, and confirm tip dialogs. signIn fills the shared LoginState through hold the way a
 * login does, so screens opened afterwards see a logged-in user.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selviro.ai.FeatureAi;
import com.selviro.ai.data.response.LoginResponse;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.aitrans.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import app.dialog2.MessageDialogFragment;
import app.speech.LifecycleHolder;
import app.speech.LoginState;
import app.speech.LoginStateHolder;
import app.speech.SessionHolder;
import app.util.AppUtils;
import manager.ConfigHolder;
import net.api.OriginalSoundApiProvider;
import net.api.UserApi;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.ApiServer;
import testutil.Wait;

/** Shared steps of the account screen tests: the replacement server set up as the host does, accounts on it, tips and clicks. */
public abstract class AccountTestSupport {
    /**
     * One client shared by every direct server call.
     */
    static final OkHttpClient HTTP = new OkHttpClient();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared login state; signOut clears it and hold fills it.
     */
    final LoginState session = LoginStateHolder.loginState;

    @Before
    public void startServer() throws IOException {
        String url = "http://127.0.0.1:" + ApiServer.start(0) + "/";
        OriginalSoundApiProvider.baseUrl = url;
        OriginalSoundApiProvider.weChatBaseUrl = url;
        // The session is cleared before init, so init never runs with a user left over from an
        // earlier test.
        signOut();
        FeatureAi.getInstance().enableUserModule(true).setWeChatParam("wxb194b2b90c1f96a9", "t-acc-secret").setAuthType(0).init(app);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
        signOut();
        SessionHolder.session.listeners.clear();
        LifecycleHolder.registry.a.clear();
        FeatureAi.getInstance().setAuthType(0).enableUserModule(false);
        ConfigHolder.INSTANCE.wxAppId = null;
    }

    final void signOut() {
        session.active = false;
        session.key = null;
        session.data = null;
    }

    /** A server call as a test makes it (token header optional). */
    static JsonObject server(String method, String pathAndQuery, String token) throws IOException {
        // The path is appended to the API base URL; only POST gets an empty body, because OkHttp
        // needs a body for POST, and any other method is sent as a GET.
        Request.Builder b = new Request.Builder().url(OriginalSoundApiProvider.baseUrl + pathAndQuery);
        if (token != null) {
            b.header("token", token);
        }
        if ("POST".equals(method)) {
            b.post(RequestBody.create(new byte[0], (MediaType) null));
        }
        try (Response r = HTTP.newCall(b.build()).execute()) {
            // Every reply is parsed as a JSON object, so a body that is not one makes the call
            // throw.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** The verification code the server last sent to the account. */
    static String code(String account) throws IOException {
        // The test endpoint returns the last code sent to the account in its data field.
        return server("GET", "test/code?account=" + account, null).get("data").getAsString();
    }

    static void signUp(String account, String password) throws IOException {
        UserApi api = UserApi.getInstance();
        // Each step must return error code 0; the server only ever gets the MD5 hex of the
        // password, the same as login sends.
        assertEquals(0, api.sendVerifyCode("86", account, "1", "0").execute().body().getErrorCode());
        String hash = AppUtils.md5Hex(password);
        assertEquals(0, api.register("86", account, code(account), hash).execute().body().getErrorCode());
    }

    /** Signs in on the server and holds the session the way a login does. */
    final UserInfo signIn(String account, String password) throws IOException {
        LoginResponse r = UserApi.getInstance().login("1", "86", account, AppUtils.md5Hex(password)).execute().body();
        assertEquals(0, r.getErrorCode());
        return hold(r);
    }

    /**
     * Stores the token as the session key and the user info from the login reply, then returns the
     * user info the session now holds.
     */
    final UserInfo hold(LoginResponse r) {
        session.active = true;
        session.key = r.getData().getToken();
        session.setUserInfo(r.getData().getUserInfo());
        return session.getUserInfo();
    }

    /**
     * Unlike signIn, this asserts nothing and stores nothing, for tests that expect a login error
     * code.
     */
    static int login(String account, String password) throws IOException {
        return UserApi.getInstance().login("1", "86", account, AppUtils.md5Hex(password)).execute().body().getErrorCode();
    }

    /** Waits for the tip dialog, confirms it and returns its message. */
    static String tip(Supplier<? extends MessageDialogFragment> dialog) {
        Wait.until("a tip", () -> dialog.get() != null && dialog.get().isAdded() && dialog.get().getDialog() != null
                && dialog.get().getDialog().isShowing());
        MessageDialogFragment d = dialog.get();
        // The message is read before OK is clicked, while the dialog is still attached.
        String message = d.message;
        android.app.Dialog shown = d.getDialog();
        shown.findViewById(R.id.tv_ok).performClick();
        // The tip counts as closed once the fragment is removed or shows a different dialog, as
        // when the same fragment is reused for the next tip.
        Wait.until("the tip closes", () -> !d.isAdded() || d.getDialog() != shown);
        return message;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A click on a throttled view (at least a second after the last one). */
    static void clickLater(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        v.performClick();
    }

    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Expects an explicit intent, since an intent without a component would throw here.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Lets stray server replies arrive and run. */
    static void settle() {
        // Ten rounds of idling and 40 ms sleeps give background replies about 400 ms to post their
        // callbacks, and the last idle runs whatever they posted.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The WeChat app as the SDK sees it when installed: requests are recorded and answered with accept. */
    static IWXAPI weChatApp(List<BaseReq> sent, boolean accept) {
        // A dynamic proxy answers the IWXAPI calls: equals compares identity, hashCode is a
        // constant to match, and any other method returns true, 0 or null by its return type.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            switch (m.getName()) {
                case "isWXAppInstalled":
                    return true;
                case "sendReq":
                    sent.add((BaseReq) args[0]);
                    return accept;
                case "equals":
                    return p == args[0];
                case "hashCode":
                    return 1;
                case "toString":
                    return "WeChat app";
                default:
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? (Object) true : r == int.class ? (Object) 0 : null;
            }
        });
    }
}
