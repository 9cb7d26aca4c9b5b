/*
 * HTTP callback shared by two requests and chosen by kind: 0 handles a license authorization reply
 * and 1 handles a delete-user reply; any other kind ignores both failures and responses. For
 * authorization, the context is a b0_2 whose b string is hashed into a Prefs key. The result is
 * stored both in its e field and under that key before the AuthCallback target is told. For
 * deletion, a zero error code clears the shared login state and the saved token before the
 * UserViewCallback target receives TRUE.
 */
package app.speech;

import androidx.appcompat.widget.b0_2;

import fa.Call;
import fa.Callback;
import fa.Response;
import app.misc.Prefs;
import app.user.UserViewCallback;
import util.Logger;

import com.selviro.ai.data.response.CommonResponse;

public final class ResponseCallback implements Callback {
    public final Object context;
    public final int kind;
    public final Object target;

    public ResponseCallback(Object obj, int i, Object obj2) {
        this.kind = i;
        this.context = obj;
        this.target = obj2;
    }

    @Override // fa.Callback
    public final void onFailure(Call call, Throwable th) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            // A transport failure maps to error code 1, the same code used below for a bad status
            // or an empty body.
            case 0:
                Logger.debug("AuthManager", "Auth onFailure result " + th.getMessage());
                ((AuthCallback) obj2).onError(1);
                return;
            case 1:
                Logger.debug("UserViewModel", "deleteUser " + th);
                ((UserViewCallback) obj2).onFailure();
                return;
        }
    }

    @Override // fa.Callback
    public final void onResponse(Call call, Response response) {
        int i = this.kind;
        Object obj = this.context;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // An unsuccessful status reports 1 without reading the body.
                if (!response.isSuccessful()) {
                    ((AuthCallback) obj2).onError(1);
                    return;
                }
                CommonResponse<String> commonResponse = (CommonResponse) response.body;
                if (commonResponse == null) {
                    ((AuthCallback) obj2).onError(1);
                    return;
                }
                Logger.debug("AuthManager", "Auth result " + commonResponse);
                int errorCode = commonResponse.getErrorCode();
                String data = commonResponse.getData();
                // Success needs both errorCode 0 and non-empty data; errorCode 0 with empty data
                // falls through and reports onError(0).
                if (errorCode == 0 && !app.util.AppUtils.isEmpty(data)) {
                    b0_2 b0_2Var = (b0_2) obj;
                    String str = (String) b0_2Var.b;
                    b0_2Var.e = data;
                    // The key is license_validate followed by the string's hashCode; for example,
                    // a string hashing to 42 writes license_validate42, and the failure path
                    // writes the same key.
                    Prefs.getInstance().putString("license_validate" + str.hashCode(), data);
                    ((AuthCallback) obj2).onSuccess();
                    return;
                }
                b0_2 b0_2Var2 = (b0_2) obj;
                String str2 = (String) b0_2Var2.b;
                // On failure, both the in-memory copy and the stored copy are cleared to the empty
                // string before the server's code is reported.
                b0_2Var2.e = "";
                Prefs.getInstance().putString("license_validate" + str2.hashCode(), "");
                ((AuthCallback) obj2).onError(errorCode);
                return;
            case 1:
                // Unlike kind 0, the HTTP status is not checked here; only the body and its error
                // code decide the outcome.
                Logger.debug("UserViewModel", "deleteUser " + response);
                CommonResponse commonResponse2 = (CommonResponse) response.body;
                if (commonResponse2 == null) {
                    ((UserViewCallback) obj2).onFailure();
                    return;
                }
                Logger.debug("UserViewModel", "deleteUser response " + commonResponse2);
                if (commonResponse2.getErrorCode() == 0) {
                    // A zero code logs the user out locally: the shared state goes inactive with
                    // an empty key, and the saved token is emptied before success is reported.
                    app.speech.LoginState loginState = LoginStateHolder.loginState;
                    loginState.active = false;
                    loginState.key = "";
                    Prefs.getInstance().putString("user_token", "");
                    ((UserViewCallback) obj2).onSuccess(Boolean.TRUE);
                    return;
                }
                ((UserViewCallback) obj2).onFailure();
                return;
        }
    }
}
