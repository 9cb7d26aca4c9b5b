/*
 * A read-only device record as parsed from the server, with no setters. Every field arrives as
 * text, so timeType and endTime have to be parsed before they can be compared or used as numbers.
 */
package com.selviro.ai.data.response;

// A licensed device of the user: timeType "1" = permanent, else valid until endTime (unix seconds, as text).
public class AuthDeviceInfo {
    private String deviceName;
    private String mac;
    private String bid;
    private String pid;
    private String timeType;
    private String endTime;

    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return mac;
    }

    public String getBid() {
        return bid;
    }

    public String getPid() {
        return pid;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        // Leaves out bid and pid.
        return "AuthDeviceInfo{deviceName='" + deviceName + "', mac='" + mac + "', timeType='" + timeType + "', endTime='" + endTime + "'}";
    }
}
