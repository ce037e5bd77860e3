package com.ixleria.android;

/**
 * A server answer whose payload of type T is in obj; code 0 is success.
 */
public class ApiResponse<T> {
    private int code;
    private String message;
    private T obj;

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

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
