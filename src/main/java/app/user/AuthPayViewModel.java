package app.user;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AuthPayViewModel extends ViewModel {

    public PayCountdownTimer pollTimer;
    /**
     * Read by PayCountdownTimer.onFinish; while it is false, the timeout reports failure.
     */
    public boolean finished = false;
    public MutableLiveData liveChargeList;
    public MutableLiveData liveDemoUrl;

    public final MutableLiveData getLiveChargeList() {
        if (liveChargeList == null) {
            liveChargeList = new MutableLiveData();
        }
        return liveChargeList;
    }
}
