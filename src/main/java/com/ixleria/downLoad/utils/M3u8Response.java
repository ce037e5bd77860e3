package com.ixleria.downLoad.utils;

/**
 * Result of fetching a playlist: code 0 is success, -2 asks for a retry, anything else is an error.
 */
public class M3u8Response {

    private int code;
    private String message;

    public M3u8Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
