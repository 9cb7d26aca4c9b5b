/*
 * Forwards password reset and verification-code requests to the UserApi, stripping the '+'
 * characters from the country code and queuing each call with the given callback.
 */
package app.user;

import androidx.lifecycle.ViewModel;

import fa.h_2;

import net.api.OriginalSoundApiProvider;
import net.api.UserApi;

public final class UserRepositoryViewModel extends ViewModel
{
    /**
     * repository and api hold the same instance.
     */
    public final UserApi repository = OriginalSoundApiProvider.getOriginalSoundApi();
    public final UserApi api = repository;

    public final void resetPassword(String countryCode, String account, String code, String newPassword, h_2 callback)
    {
        // String.replace removes every '+', so "+86" becomes "86".
        String plainCountryCode = countryCode.replace("+", "");
        // The hashed password is sent twice
        String encodedPassword = app.util.AppUtils.md5Hex(newPassword);
        // enqueue queues the call, and the result arrives later through callback rather than being
        // returned here.
        repository.resetPassword(plainCountryCode, account, code, encodedPassword, encodedPassword).enqueue(callback);
    }

    public final void sendVerifyCode(String countryCode, String account, String type, String language, h_2 callback)
    {
        String plainCountryCode = countryCode.replace("+", "");
        // Unlike resetPassword, nothing here is hashed.
        repository.sendVerifyCode(plainCountryCode, account, type, language).enqueue(callback);
    }
}
