/*
 * A mutable row for the authorised-device list, filled field by field through setters. There is no
 * constructor taking values, so every field starts as null or false until it is set.
 */
package com.selviro.ai.data;

/** A row of the authorised-device list. */
public class AuthDeviceInfoListItem {
    private String name;
    private String mac;
    private String bid;
    private String pid;
    /**
     * Starts false and changes only through setPermanent.
     */
    private boolean permanent;
    private boolean activation;
    /**
     * Kept as text, so any formatting of the date has to happen before setValidity is called.
     */
    private String validity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public boolean isActivation() {
        return activation;
    }

    public void setActivation(boolean activation) {
        this.activation = activation;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
