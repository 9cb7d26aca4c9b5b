/*
 * Holds a license check reply: an int error code, a message, a string payload and a license type,
 * with getters, setters and a toString that prints all four.
 */
package com.selviro.ai.data.response;

public class LicenseResponse {

    private int errorCode;
    private String message;
    private String data;

    /**
     * Starts as the string "0" rather than null, so it keeps that value when nothing sets it; the
     * other fields default to 0 or null.
     */
    private String licenseType = "0";

    public String getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getMessage() {
        return message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LicenseResponse{" +
                "errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                ", licenseType='" + licenseType + '\'' +
                '}';
    }
}
