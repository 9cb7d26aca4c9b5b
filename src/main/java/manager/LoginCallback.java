package manager;

import model.WxUserInfo;

/**
 * Result of a WeChat authorization: the WeChat user (openid, nickname, avatar) or an error text.
 */
public interface LoginCallback {
    void onSuccess(WxUserInfo wxUser);

    void onError(String message);
}
