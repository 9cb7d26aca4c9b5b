/*
 * Turns the two payment replies into a PayResultCallback outcome, chosen by kind: 0 for the
 * pay-data request and any other value for the order-info poll. Each path ends in exactly one
 * callback call. onResult receives the payload when the reply is successful and carries data, and
 * onFailure is called otherwise, including on transport errors. Every failure except a
 * non-successful status is also logged.
 */
package app.user;

import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayDataInfo;

import fa.Call;
import fa.Callback;
import fa.Response;

import util.Logger;

public final class PayOrderCallback implements Callback {
    /**
     * 0 selects pay-data handling; any other value is treated as the order-info poll.
     */
    private final int kind;
    private final PayResultCallback callback;

    public PayOrderCallback(PayResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 0: {
                if (!response.isSuccessful()) {
                    this.callback.onFailure();
                } else {
                    // The body is assumed to be a CommonResponse wrapping a PayDataInfo; any other
                    // types make these casts throw.
                    final CommonResponse commonResponse = (CommonResponse) response.body;
                    if (commonResponse == null || commonResponse.getData() == null) {
                        Logger.error("AuthPayViewModel", "getPayData error");
                        this.callback.onFailure();
                    } else {
                        final PayDataInfo payDataInfo = (PayDataInfo) commonResponse.getData();
                        Logger.debug("AuthPayViewModel", "payDataInfo" + payDataInfo);
                        // Pay data whose getPayData is null counts as failure, so onResult only
                        // ever gets a PayDataInfo with non-null pay data.
                        if (payDataInfo.getPayData() != null) {
                            this.callback.onResult(payDataInfo);
                        } else {
                            Logger.error("AuthPayViewModel", "getPayData error");
                            this.callback.onFailure();
                        }
                    }
                }
                break;
            }
            default: {
                // A non-successful poll reply reports failure without a log entry, unlike the
                // empty-body case.
                if (!response.isSuccessful()) {
                    this.callback.onFailure();
                } else {
                    final CommonResponse orderInfoResponse = (CommonResponse) response.body;
                    if (orderInfoResponse == null || orderInfoResponse.getData() == null) {
                        Logger.error("AuthPayViewModel", "getOrderInfo error");
                        this.callback.onFailure();
                    } else {
                        final OrderInfo orderInfo = (OrderInfo) orderInfoResponse.getData();
                        Logger.debug("AuthPayViewModel", "getOrderInfo" + orderInfo);
                        if (orderInfo != null) {
                            this.callback.onResult(orderInfo);
                        } else {
                            Logger.error("AuthPayViewModel", "getOrderInfo error");
                            this.callback.onFailure();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 0: {
                Logger.error("AuthPayViewModel", "getPayData error" + t);
                this.callback.onFailure();
                break;
            }
            default: {
                Logger.error("AuthPayViewModel", "getOrderInfo error" + t);
                this.callback.onFailure();
            }
        }

    }
}
