/*
 * Handles responses to profile edit requests and to a license authorisation request, with the case
 * chosen by type. Edits report to a UserViewCallback and, on error code 0, write value into the
 * shared login user info. The authorisation case reports to an AuthCallback and, on code 0, stores
 * value on the holder and in preferences. target is cast separately in each case, so its class
 * must match type.
 */
package app.user;

import util.Logger;
import app.misc.Prefs;
import app.speech.AuthCallback;
import app.speech.LoginStateHolder;

import com.selviro.ai.data.response.CommonResponse;

import fa.e_2;
import fa.h_2;
import fa.r0_2;

public final class UserEditCallback implements h_2
{
    /**
     * Cast to UserViewCallback for types 0 to 3 and to AuthCallback otherwise; a mismatch throws
     * ClassCastException when a result arrives.
     */
    public final Object target;

    /**
     * Used only by the authorisation case, where it is cast to androidx.appcompat.widget.b0_2.
     */
    public final Object holder;

    /**
     * The new value sent in the request; it is applied locally only after error code 0.
     */
    public final String value;

    // 0 phone, 1 email, 2 nickname, 3 avatar, anything else license auth
    public final int type;

    /**
     * Parameter order differs from field order: holder comes first, target second.
     */
    public UserEditCallback(Object holder, Object target, String value, int type)
    {
        this.type = type;
        this.holder = holder;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void a(e_2 call, Throwable throwable)
    {
        // Transport failures report onFailure for edits, logging nothing for type 3, and
        // onError(1) for authorisation; login state is never changed here.
        int kind = type;
        Object listener = target;
        switch (kind) {
            case 0:
                StringBuilder phoneLog = new StringBuilder();
                phoneLog.append("editPhone ");
                phoneLog.append(throwable);
                Logger.debug("UserViewModel", phoneLog.toString());
                ((UserViewCallback) listener).onFailure();
                return;
            case 1:
                StringBuilder emailLog = new StringBuilder();
                emailLog.append("editEmail ");
                emailLog.append(throwable);
                Logger.debug("UserViewModel", emailLog.toString());
                ((UserViewCallback) listener).onFailure();
                return;
            case 2:
                StringBuilder nicknameLog = new StringBuilder();
                nicknameLog.append("editNickname ");
                nicknameLog.append(throwable);
                Logger.debug("UserViewModel", nicknameLog.toString());
                ((UserViewCallback) listener).onFailure();
                return;
            case 3:
                ((UserViewCallback) listener).onFailure();
                return;
            default:
                StringBuilder authLog = new StringBuilder();
                authLog.append("Auth onFailure result ");
                // If getMessage() returns null, the log shows the text "null".
                authLog.append(throwable.getMessage());
                Logger.debug("AuthManager", authLog.toString());
                ((AuthCallback) listener).onError(1);
                return;
        }
    }

    @Override
    public final void b(e_2 call, r0_2 res)
    {
        int kind = this.type;
        Object listener = this.target;
        String newValue = value;
        // res.c is read for every case, but only the authorisation case checks res.u() first.
        Object body = res.c;
        switch (kind) {
            case 0:
                StringBuilder phoneLog = new StringBuilder();
                phoneLog.append("editPhone ");
                phoneLog.append(res);
                Logger.debug("UserViewModel", phoneLog.toString());
                CommonResponse phoneResponse = (CommonResponse) body;
                if (phoneResponse == null) {
                    ((UserViewCallback) listener).onFailure();
                    return;
                }
                ((UserViewCallback) listener).onSuccess(phoneResponse);
                // By this point onSuccess has already received the whole response whatever its
                // code, so for phone and email the listener must inspect the code itself.
                if (phoneResponse.getErrorCode() == 0) {
                    StringBuilder phoneSuccessLog = new StringBuilder();
                    phoneSuccessLog.append("editPhone SUCCESS ");
                    phoneSuccessLog.append(phoneResponse.getMessage());
                    Logger.debug("UserViewModel", phoneSuccessLog.toString());
                    // The new phone value is stored through setUserName.
                    LoginStateHolder.loginState.getUserInfo().setUserName(newValue);
                    return;
                }
                StringBuilder phoneErrorLog = new StringBuilder();
                phoneErrorLog.append("editPhone error ");
                phoneErrorLog.append(phoneResponse.getMessage());
                // The error is only logged here, because the listener was already notified through
                // onSuccess.
                Logger.error("UserViewModel", phoneErrorLog.toString());
                return;
            case 1:
                StringBuilder emailLog = new StringBuilder();
                emailLog.append("editEmail ");
                emailLog.append(res);
                Logger.debug("UserViewModel", emailLog.toString());
                CommonResponse emailResponse = (CommonResponse) body;
                if (emailResponse == null) {
                    ((UserViewCallback) listener).onFailure();
                    return;
                }
                ((UserViewCallback) listener).onSuccess(emailResponse);
                // Same flow as phone: onSuccess with the full body first, then the local update
                // only on code 0.
                if (emailResponse.getErrorCode() == 0) {
                    StringBuilder emailSuccessLog = new StringBuilder();
                    emailSuccessLog.append("editEmail SUCCESS ");
                    emailSuccessLog.append(emailResponse.getMessage());
                    Logger.debug("UserViewModel", emailSuccessLog.toString());
                    LoginStateHolder.loginState.getUserInfo().setEmail(newValue);
                    return;
                }
                StringBuilder emailErrorLog = new StringBuilder();
                emailErrorLog.append("editEmail error ");
                emailErrorLog.append(emailResponse.getMessage());
                Logger.error("UserViewModel", emailErrorLog.toString());
                return;
            case 2:
                StringBuilder nicknameLog = new StringBuilder();
                nicknameLog.append("editNickname ");
                nicknameLog.append(res);
                Logger.debug("UserViewModel", nicknameLog.toString());
                CommonResponse nicknameResponse = (CommonResponse) body;
                if (nicknameResponse == null) {
                    ((UserViewCallback) listener).onFailure();
                    return;
                }
                // Unlike phone and email, nickname and avatar call onSuccess(Boolean.TRUE) only on
                // code 0 and onFailure otherwise, so the listener learns the outcome from which
                // method runs.
                if (nicknameResponse.getErrorCode() == 0) {
                    StringBuilder nicknameSuccessLog = new StringBuilder();
                    nicknameSuccessLog.append("editNickname SUCCESS ");
                    nicknameSuccessLog.append(nicknameResponse.getMessage());
                    Logger.debug("UserViewModel", nicknameSuccessLog.toString());
                    // Login state is updated before the listener hears of success, so it can read
                    // the new nickname back.
                    LoginStateHolder.loginState.getUserInfo().setNickName(newValue);
                    ((UserViewCallback) listener).onSuccess(Boolean.TRUE);
                    return;
                } else {
                    StringBuilder nicknameErrorLog = new StringBuilder();
                    nicknameErrorLog.append("editNickname error ");
                    nicknameErrorLog.append(nicknameResponse.getMessage());
                    Logger.error("UserViewModel", nicknameErrorLog.toString());
                    ((UserViewCallback) listener).onFailure();
                }
                return;
            case 3:
                StringBuilder avatarLog = new StringBuilder();
                avatarLog.append("editAvatar ");
                avatarLog.append(res);
                Logger.debug("UserViewModel", avatarLog.toString());
                CommonResponse avatarResponse = (CommonResponse) body;
                if (avatarResponse == null) {
                    ((UserViewCallback) listener).onFailure();
                    return;
                } else {
                    StringBuilder avatarResponseLog = new StringBuilder();
                    avatarResponseLog.append("editAvatar response ");
                    avatarResponseLog.append(res);
                    Logger.debug("UserViewModel", avatarResponseLog.toString());
                    if (avatarResponse.getErrorCode() == 0) {
                        // The icon URL is stored before onSuccess, so the listener reads the new
                        // value from login state.
                        LoginStateHolder.loginState.getUserInfo().setIconUrl(newValue);
                        ((UserViewCallback) listener).onSuccess(Boolean.TRUE);
                        return;
                    } else {
                        ((UserViewCallback) listener).onFailure();
                    }
                    return;
                }
            default:
                // A response failing res.u(), or one with a null body, reports onError(1), the
                // same code as a transport failure.
                if (!res.u()) {
                    ((AuthCallback) listener).onError(1);
                } else {
                    CommonResponse authResponse = (CommonResponse) body;
                    if (authResponse == null) {
                        ((AuthCallback) listener).onError(1);
                    } else {
                        StringBuilder authLog = new StringBuilder();
                        authLog.append("Auth result ");
                        authLog.append(authResponse);
                        Logger.debug("AuthManager", authLog.toString());

                        // errorCode is read once and reused; any non-zero value goes to onError
                        // unchanged, so a server code of 1 looks the same as the local failure
                        // code.
                        int errorCode = authResponse.getErrorCode();
                        if (errorCode == 0) {
                            ((AuthCallback) listener).onSuccess();

                            androidx.appcompat.widget.b0_2 license = (androidx.appcompat.widget.b0_2) holder;
                            // license.b must be a String. Its hashCode forms the preference key,
                            // e.g. "license_validate" followed by the decimal hash, which can be
                            // negative.
                            String licenseKey = (String) license.b;
                            license.e = newValue;

                            // onSuccess has already run, so the callback fires before value
                            // reaches the holder and preferences.
                            Prefs.getInstance().putString("license_validate" + licenseKey.hashCode(), newValue);
                        } else {
                            ((AuthCallback) listener).onError(errorCode);
                        }
                    }
                }
        }
    }
}
