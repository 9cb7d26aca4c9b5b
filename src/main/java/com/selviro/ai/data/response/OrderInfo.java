package com.selviro.ai.data.response;

// An order's state: status "1" = paid, anything else = not (yet) paid.
public class OrderInfo {
    private String orderNo;
    private String status;

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderNo='" + orderNo + "', status='" + status + "'}";
    }
}
