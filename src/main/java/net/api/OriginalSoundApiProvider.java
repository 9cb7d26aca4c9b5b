package net.api;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.OrderInfo;

import fa.e_2;
import okhttp3.OkHttpClient;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's HTTP interfaces (OkHttp + Gson, the session token sent in the "token" header).
 * baseUrl is the app server (also serving summaries and chat completions); weChatBaseUrl is
 * WeChat's web API (sns/oauth2/access_token, sns/userinfo). Both point at this machine.
 */
public final class OriginalSoundApiProvider {
    public static volatile String baseUrl = "http://127.0.0.1:8765/";
    public static volatile String weChatBaseUrl = "http://127.0.0.1:8765/";

    private static OriginalSoundApiProvider instance;

    public final String url;
    public final Retrofit retrofit;
    private final UserApi api;

    private OriginalSoundApiProvider(String url) {
        this.url = url;
        OkHttpClient client = new OkHttpClient();
        // The token is read when the call is made (Retrofit asks the factory on the caller's thread), so a
        // call made just before the session is cleared (logout) still carries it.
        okhttp3.Call.Factory calls = request -> {
            app.speech.LoginState session = app.util.AppUtils.loginState;
            String token = session == null ? null : session.key;
            if (token != null && !token.isEmpty()) {
                request = request.newBuilder().header("token", token).build();
            }
            return client.newCall(request);
        };
        retrofit = new Retrofit.Builder().baseUrl(url).callFactory(calls)
                .addCallAdapterFactory(ApiCall.FACTORY)
                .addConverterFactory(GsonConverterFactory.create()).build();
        api = retrofit.create(UserApi.class);
    }

    public static synchronized OriginalSoundApiProvider getInstance() {
        if (instance == null || !instance.url.equals(baseUrl)) {
            instance = new OriginalSoundApiProvider(baseUrl);
        }
        return instance;
    }

    public static UserApi getOriginalSoundApi() {
        return getInstance().api;
    }

    public static <S> S create(Class<S> service) {
        return getInstance().retrofit.create(service);
    }

    // The provider also serves as the API wrapper whose calls take the callback directly.
    public OriginalSoundApiProvider getApi() {
        return this;
    }

    public void requestAuthDevices(Callback callback) {
        api.getAuthDevices().enqueue(callback);
    }

    public e_2<CommonResponse<OrderInfo>> getOrderInfo(String orderNo) {
        return api.getOrderInfo(orderNo);
    }
}
