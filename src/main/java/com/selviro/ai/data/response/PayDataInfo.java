package com.selviro.ai.data.response;

// Reply to a pay request: the new order's id and the WeChat pay parameters.
public class PayDataInfo {
    private String orderId;
    private PayData payData;

    public String getOrderId() {
        return orderId;
    }

    public PayData getPayData() {
        return payData;
    }

    @Override
    public String toString() {
        return "PayDataInfo{orderId='" + orderId + "'}";
    }
}
