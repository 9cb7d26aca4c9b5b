package app.speech;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.concurrent.CopyOnWriteArrayList;

import manager.LoginCallback;
import model.WxUserInfo;

/**
 * The WeChat login session: app id and secret, the registered WeChat API, and the screens waiting
 * for the authorization result, which this passes on to each of them.
 */
public final class WechatSession implements LoginCallback {
    public String appId;
    public String appSecret;
    public IWXAPI api;
    public boolean registered;
    public final CopyOnWriteArrayList<LoginCallback> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onSuccess(WxUserInfo wxUser) {
        for (LoginCallback listener : listeners) {
            listener.onSuccess(wxUser);
        }
    }

    @Override
    public void onError(String message) {
        for (LoginCallback listener : listeners) {
            listener.onError(message);
        }
    }
}
