/*
 * Handles the two AuthPayViewModel network replies, chosen by the kind given at construction: kind
 * 0 carries the charge list, and any other kind carries the set info with the demo video address.
 * A successful reply with usable data is pushed into the view model's live data, while a missing
 * body, data or address is only logged. Unsuccessful status replies are dropped without a log, and
 * transport failures are logged under the same tag.
 */
package app.user;

import app.util.AnyThreadLiveData;

import com.selviro.ai.data.response.ChargeListResponse;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.SetInfo;

import fa.Call;
import fa.Callback;
import fa.Response;

import util.Logger;

public final class ChargeAndDemoCallback implements Callback {
    /**
     * 0 selects charge-list handling; every other value, including 1, falls to the demo-video
     * branch.
     */
    private final int kind;
    private final AuthPayViewModel viewModel;

    public ChargeAndDemoCallback(AuthPayViewModel viewModel, int kind) {

        this.kind = kind;
        this.viewModel = viewModel;

    }

    @Override
    public void onResponse(Call call, Response response) {

        switch (kind) {
            case 0: {
                if (response.isSuccessful()) {
                    final ChargeListResponse chargeList = (ChargeListResponse) response.body;
                    if (chargeList == null || chargeList.getData() == null) {
                        Logger.error("AuthPayViewModel", "fetchChargeList error");
                    } else {
                        Logger.debug("AuthPayViewModel", "fetchChargeList" + chargeList);
                        viewModel.getLiveChargeList().setOrPostValue(chargeList.getData());
                    }
                }

                break;
            }
            default: {
                if (response.isSuccessful()) {
                    final CommonResponse setInfoResponse = (CommonResponse) response.body;
                    if (setInfoResponse == null || setInfoResponse.getData() == null) {
                        Logger.error("AuthPayViewModel", "fetchVideoDemoUrl error");
                    } else {
                        // The data is assumed to be a SetInfo; any other type makes this cast
                        // throw.
                        final SetInfo setInfo = (SetInfo) setInfoResponse.getData();
                        // When AppUtils.isEmpty reports the address empty, it is logged and not
                        // published, so jumpUrl observers only receive addresses that pass this
                        // check.
                        if (app.util.AppUtils.isEmpty(setInfo.getDemoVideoUrl())) {
                            Logger.error("AuthPayViewModel", "fetchVideoDemoUrl null");
                        } else {
                            // AuthPayViewModel.getJumpUrl is not used here; jumpUrl is created
                            // here on first use.
                            if (this.viewModel.jumpUrl == null) {
                                this.viewModel.jumpUrl = new AnyThreadLiveData();
                            }
                            this.viewModel.jumpUrl.setOrPostValue(setInfo.getDemoVideoUrl());
                        }
                    }
                }


            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        // A failure has no value to publish, so neither live data field changes.
        switch (kind) {
            case 0: {
                Logger.error("AuthPayViewModel", "fetchChargeList error" + error);
                break;
            }
            default: {
                Logger.error("AuthPayViewModel", "fetchVideoDemoUrl error" + error);
            }
        }

    }
}
