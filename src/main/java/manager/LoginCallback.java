package manager;

import model.SimulInterpDao;

/**
 * Result of a WeChat authorization: the WeChat user (openid, nickname, avatar) or an error text.
 */
public interface LoginCallback {
    void onSuccess(SimulInterpDao wxUser);

    void onError(String message);
}
