/*
 * Receives the results of network calls and routes each one by kind: verification code requests
 * from three account screens, the authorized device list for a view model, and a logout. The
 * target object is cast to the type that its kind expects, so a mismatched pair fails with
 * ClassCastException on the first callback. Code request outcomes reach the user through showTip
 * on that activity. The device list is turned into list items and posted to the view model's
 * liveState, and the logout result is only logged.
 */
package app.ui.callback;

import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.data.response.AuthDeviceInfo;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.aitrans.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.user.SimpleViewModel;
import app.util.AnyThreadLiveData;
import fa.Call;
import fa.Callback;
import fa.Response;
import util.Logger;

public final class ApiCallback implements Callback {

    // 0: bind phone code, 1: edit email code, 2: edit phone code, 3: auth device list, other: logout
    public final int kind;
    /**
     * Holds a BindPhoneActivity for kind 0, an EditEmailActivity for 1, an EditPhoneActivity for 2
     * and a SimpleViewModel for 3; the logout branch never reads it.
     */
    public final Object target;

    public ApiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        // On a transport failure the three code screens log the throwable and show the generic
        // get_vcode_failed tip. Kind 3 only logs and leaves liveState untouched, and logout does
        // nothing.
        switch (this.kind) {
            case 0:
                BindPhoneActivity bindPhoneActivity = (BindPhoneActivity) target;
                Logger.info(bindPhoneActivity.tag, "sendVerifyCode error " + throwable);
                bindPhoneActivity.showTip(bindPhoneActivity.getString(R.string.get_vcode_failed), null);
                return;
            case 1:
                EditEmailActivity editEmailActivity = (EditEmailActivity) target;
                Logger.info(editEmailActivity.tag, "sendVerifyCode error " + throwable);
                editEmailActivity.showTip(editEmailActivity.getString(R.string.get_vcode_failed), null);
                return;
            case 2:
                EditPhoneActivity editPhoneActivity = (EditPhoneActivity) target;
                Logger.info(editPhoneActivity.tag, "sendVerifyCode error " + throwable);
                editPhoneActivity.showTip(editPhoneActivity.getString(R.string.get_vcode_failed), null);
                return;
            case 3:
                Logger.error("AuthDeviceListViewModel", "fetchAuthDeviceList error" + throwable);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            // Cases 0 to 2 run the same steps on different activities. Only an HTTP success whose
            // body has error code 0 starts the countdown. A non-zero code shows its ResponseCode
            // text, and an HTTP failure or an empty body shows the generic tip.
            case 0:
                BindPhoneActivity bindPhoneActivity = (BindPhoneActivity) target;
                Logger.info(bindPhoneActivity.tag, "sendVerifyCode " + response);
                if (response.isSuccessful()) {
                    CommonResponse commonResponse = (CommonResponse) response.body;
                    Logger.info(bindPhoneActivity.tag, "sendVerifyCode = " + commonResponse);
                    if (commonResponse != null && commonResponse.getErrorCode() == 0) {
                        // The button is disabled before the timer starts and updateCodeButton runs
                        // last, so it sees the disabled state. The other two screens use the same
                        // order.
                        bindPhoneActivity.binding.getCodeButton.setEnabled(false);
                        bindPhoneActivity.countDownTimer.start();
                        BindPhoneActivity.updateCodeButton(bindPhoneActivity);
                        bindPhoneActivity.showTip(bindPhoneActivity.getString(R.string.get_vcode_success), null);
                        return;
                    } else {
                        bindPhoneActivity.showTip(commonResponse == null ? bindPhoneActivity.getString(R.string.get_vcode_failed) : ResponseCode.getCodeString(bindPhoneActivity, commonResponse.getErrorCode()), null);
                        return;
                    }
                } else {
                    bindPhoneActivity.showTip(bindPhoneActivity.getString(R.string.get_vcode_failed), null);
                    return;
                }
            case 1:
                EditEmailActivity editEmailActivity = (EditEmailActivity) target;
                Logger.info(editEmailActivity.tag, "sendVerifyCode " + response);
                if (response.isSuccessful()) {
                    CommonResponse emailResponse = (CommonResponse) response.body;
                    Logger.info(editEmailActivity.tag, "sendVerifyCode = " + emailResponse);
                    if (emailResponse != null && emailResponse.getErrorCode() == 0) {
                        editEmailActivity.binding.tvGetVcode.setEnabled(false);
                        editEmailActivity.countDownTimer.start();
                        EditEmailActivity.updateCodeButton(editEmailActivity);
                        editEmailActivity.showTip(editEmailActivity.getString(R.string.get_vcode_success), null);
                        return;
                    } else {
                        editEmailActivity.showTip(emailResponse == null ? editEmailActivity.getString(R.string.get_vcode_failed) : ResponseCode.getCodeString(editEmailActivity, emailResponse.getErrorCode()), null);
                        return;
                    }
                } else {
                    editEmailActivity.showTip(editEmailActivity.getString(R.string.get_vcode_failed), null);
                    return;
                }
            case 2:
                EditPhoneActivity editPhoneActivity = (EditPhoneActivity) target;
                Logger.info(editPhoneActivity.tag, "sendVerifyCode " + response);
                if (response.isSuccessful()) {
                    CommonResponse phoneResponse = (CommonResponse) response.body;
                    Logger.info(editPhoneActivity.tag, "sendVerifyCode = " + phoneResponse);
                    if (phoneResponse != null && phoneResponse.getErrorCode() == 0) {
                        editPhoneActivity.binding.tvGetVcode.setEnabled(false);
                        editPhoneActivity.countDownTimer.start();
                        EditPhoneActivity.updateCodeButton(editPhoneActivity);
                        editPhoneActivity.showTip(editPhoneActivity.getString(R.string.get_vcode_success), null);
                        return;
                    } else {
                        editPhoneActivity.showTip(phoneResponse == null ? editPhoneActivity.getString(R.string.get_vcode_failed) : ResponseCode.getCodeString(editPhoneActivity, phoneResponse.getErrorCode()), null);
                        return;
                    }
                } else {
                    editPhoneActivity.showTip(editPhoneActivity.getString(R.string.get_vcode_failed), null);
                    return;
                }
            case 3:
                // An HTTP failure, a null body or null data ends with a log entry only, so
                // liveState is neither created nor posted.
                if (!response.isSuccessful()) {
                    Logger.error("AuthDeviceListViewModel", "fetchAuthDeviceList error");
                    return;
                }
                CommonResponse deviceListResponse = (CommonResponse) response.body;
                if (deviceListResponse == null || deviceListResponse.getData() == null) {
                    Logger.error("AuthDeviceListViewModel", "fetchAuthDeviceList error");
                    return;
                }
                Logger.info("AuthDeviceListViewModel", "fetchAuthDeviceList" + deviceListResponse);
                // getData is cast to a List whose elements are cast to AuthDeviceInfo. Each
                // element becomes one AuthDeviceInfoListItem in the same order, so an empty list
                // posts an empty ArrayList.
                List list = (List) deviceListResponse.getData();
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    AuthDeviceInfo authDeviceInfo = (AuthDeviceInfo) it.next();
                    AuthDeviceInfoListItem authDeviceInfoListItem = new AuthDeviceInfoListItem();
                    authDeviceInfoListItem.setName(authDeviceInfo.getDeviceName());
                    authDeviceInfoListItem.setMac(authDeviceInfo.getMac());
                    authDeviceInfoListItem.setBid(authDeviceInfo.getBid());
                    authDeviceInfoListItem.setPid(authDeviceInfo.getPid());
                    // A timeType of "1" counts as permanent; any other value, null included, is
                    // treated as time limited.
                    authDeviceInfoListItem.setPermanent("1".equals(authDeviceInfo.getTimeType()));
                    // Permanent items are always active and short-circuit before endTime is
                    // parsed. Otherwise endTime is read as seconds and compared with the current
                    // time in seconds: an endTime of 1700 is active at 1699 and inactive at 1700.
                    // A non-numeric endTime makes Long.parseLong throw NumberFormatException out
                    // of onResponse.
                    authDeviceInfoListItem.setActivation("1".equals(authDeviceInfo.getTimeType()) || Long.parseLong(authDeviceInfo.getEndTime()) > System.currentTimeMillis() / 1000);
                    // Permanent items get an empty validity string. Others get endTime times 1000
                    // as a Date, formatted yyyy-MM-dd in the default locale and time zone, so the
                    // shown day can differ between time zones.
                    authDeviceInfoListItem.setValidity("1".equals(authDeviceInfo.getTimeType()) ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(authDeviceInfo.getEndTime()) * 1000)));
                    arrayList.add(authDeviceInfoListItem);
                }
                SimpleViewModel simpleViewModel = (SimpleViewModel) target;
                // liveState is created on first use, so the post below always has a target even if
                // nothing set it up earlier.
                if (simpleViewModel.liveState == null) {
                    simpleViewModel.liveState = new AnyThreadLiveData();
                }
                simpleViewModel.liveState.postValue(arrayList);
                return;
            default:
                // Logout only writes to the log: the response always, and the body only on HTTP
                // success. Nothing is shown or passed on.
                Logger.info("UserViewModel", "logout = " + response);
                if (response.isSuccessful()) {
                    Logger.info("UserViewModel", "logout = " + ((CommonResponse) response.body));
                    return;
                }
                return;
        }
    }
}
