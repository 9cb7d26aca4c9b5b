package app.user;

import androidx.lifecycle.ViewModel;

import fa.h_2;

import net.api.OriginalSoundApiProvider;
import net.api.UserApi;

public final class UserRepositoryViewModel extends ViewModel
{
    public final UserApi repository = OriginalSoundApiProvider.getOriginalSoundApi();
    public final UserApi api = repository;

    public final void sendVerifyCode(String cc, String account, String type, String v, h_2 cb) { registerUser(cc, account, type, v, cb); }

    public final void sendEmailCode(String cc, String account, String type, String v, h_2 cb) { registerUser(cc, account, type, v, cb); }

    public final void resetPassword(String cc, String account, String code, String pwd, h_2 cb) { updatePhone(cc, account, code, pwd, cb); }

    public final void updatePhone(String phoneNo, String countryCode, String verifyCode, String newPassword, h_2 callback)
    {
        // Every "+" is removed, so "+4412345" becomes "4412345".
        String phone = phoneNo.replace("+", "");
        // The hashed password is sent twice
        String encodedPassword = app.util.AppUtils.md5Hex(newPassword);
        repository.resetPassword(phone, countryCode, verifyCode, encodedPassword, encodedPassword).G(callback);
    }

    public final void registerUser(String phoneNo, String countryCode, String verifyCode, String password, h_2 callback)
    {
        String phone = phoneNo.replace("+", "");
        // Unlike updatePhone, the password is sent as given and does not pass through C.
        repository.sendVerifyCode(phone, countryCode, verifyCode, password).G(callback);
    }
}
