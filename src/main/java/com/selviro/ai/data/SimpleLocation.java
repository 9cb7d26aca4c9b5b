package com.selviro.ai.data;

/** The device's current location as a readable address ("" until known). */
public class SimpleLocation {
    private String addressStr = "";

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr == null ? "" : addressStr;
    }
}
