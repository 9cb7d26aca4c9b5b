package app.user;

import app.util.AnyThreadLiveData;
import androidx.lifecycle.ViewModel;

import net.api.UserApi;

public final class AuthPayViewModel extends ViewModel {

    public PayCountdownTimer checkTimer;
    /**
     * Read by PayCountdownTimer.onFinish; while it is false, the timeout reports failure.
     */
    public boolean finished = false;
    public AnyThreadLiveData liveChargeList;
    public AnyThreadLiveData jumpUrl;

    public final AnyThreadLiveData getLiveChargeList() {
        if (liveChargeList == null) {
            liveChargeList = new AnyThreadLiveData();
        }
        return liveChargeList;
    }

    public final AnyThreadLiveData getJumpUrl() {
        if (jumpUrl == null) {
            jumpUrl = new AnyThreadLiveData();
        }
        return jumpUrl;
    }

    @Override
    protected void onCleared() {
        if (checkTimer != null) {
            checkTimer.cancel();
        }
    }

    /** Charge options for the pay screen; the list lands in liveChargeList (ChargeAndDemoCallback 0). */
    public final void fetchChargeList() {
        UserApi.getInstance().getChargeList().enqueue(new ChargeAndDemoCallback(this, 0));
    }

    /** Demo video address; it lands in jumpUrl (ChargeAndDemoCallback 1). */
    public final void fetchVideoDemoUrl() {
        UserApi.getInstance().getSetInfo().enqueue(new ChargeAndDemoCallback(this, 1));
    }

    /** Asks the server for the WeChat pay parameters of one charge for this device (PayOrderCallback 0). */
    public final void pay(String chargeId, String deviceName, String mac, String bid, String pid, PayResultCallback callback) {
        UserApi.getInstance().getPayData(chargeId, deviceName, mac, bid, pid).enqueue(new PayOrderCallback(callback, 0));
    }
}
