package com.ixleria.android;

/**
 * Common head of the server's JSON answers: code 0 is success, message tells why not.
 */
public class BaseResponseMode {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
