package com.selviro.ai.data.response;

// The app server's reply envelope: errorCode (0 = success, else ResponseCode), message, data.
public class CommonResponse<T> {
    private int errorCode;
    private String message;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errorCode=" + errorCode + ", message='" + message + "', data=" + data + '}';
    }
}
