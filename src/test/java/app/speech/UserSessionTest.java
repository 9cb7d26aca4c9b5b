package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.data.response.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.user.LoginCallback;
import app.util.AppUtils;
import fa.h_2;
import fa.r0_2;
import manager.ConfigHolder;
import net.api.OriginalSoundApiProvider;
import net.api.UserApi;
import server.ApiServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LoginState session = AppUtils.loginState;

    @Before
    public void setUp() throws Exception {
        OriginalSoundApiProvider.baseUrl = "http://127.0.0.1:" + ApiServer.start(0) + "/";
        forget();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        ConfigHolder.INSTANCE.enableUserModule = false;
        forget();
    }

    private void forget() {
        session.active = false;
        session.key = null;
        session.data = null;
    }

    @Test
    public void signInIsSavedAndTheNextInitRestoresAndRefreshesIt() throws Exception {
        FeatureAi ai = FeatureAi.getInstance().enableUserModule(true);
        ai.init(context);
        assertNull("nothing saved yet", session.data);
        AtomicReference<r0_2> reply = new AtomicReference<>();
        UserApi.getInstance().thirdLogin("1", "open-1", "Ann", "").enqueue(new LoginCallback(new h_2() {
            @Override
            public void a(fa.e_2 call, Throwable t) {
                throw new AssertionError(t);
            }

            @Override
            public void b(fa.e_2 call, r0_2 response) {
                reply.set(response);
            }
        }, 0));
        Wait.until("sign-in reply", () -> reply.get() != null);
        assertTrue(session.active);
        String token = session.key;
        assertFalse(token == null || token.isEmpty());
        String uid = session.getUserInfo().getUid();
        assertEquals("Ann", LoginState.loadSavedUser().getNickName());

        assertEquals(0, UserApi.getInstance().updateNickname("Bea").execute().body().getErrorCode());
        forget();
        ai.init(context);
        assertEquals(token, session.key);
        assertEquals(uid, session.getUserInfo().getUid());
        assertEquals("restored before the refresh", "Ann", session.getUserInfo().getNickName());
        Wait.until("refreshed session", () -> session.active);
        assertEquals("Bea", session.getUserInfo().getNickName());
        assertEquals("Bea", LoginState.loadSavedUser().getNickName());
    }

    @Test
    public void restoreNeedsTheUserModuleAndToleratesABadSavedUser() {
        FeatureAi ai = FeatureAi.getInstance();
        ai.init(context);
        UserInfo user = new UserInfo();
        user.setNickName("Cy");
        session.setUserInfo(user);
        app.misc.Prefs.getInstance().putString("user_token", "t1");
        forget();
        ai.init(context);
        assertNull("user module off", session.key);
        assertNull(session.data);

        ai.enableUserModule(true).init(context);
        assertEquals("t1", session.key);
        assertEquals("Cy", session.getUserInfo().getNickName());

        app.misc.Prefs.getInstance().putString("user", "{broken");
        forget();
        ai.init(context);
        assertEquals("t1", session.key);
        assertNull(session.data);

        session.setUserInfo(null);
        assertNull(LoginState.loadSavedUser());
    }
}
