/*
 * Active or passive feedback; its code is sent as the type parameter.
 */
package com.ixleria.android.feedback;

public enum FeedBackType {
    ACTIVE(1),
    PASSIVE(2);

    public int code;

    FeedBackType(int code) {
        this.code = code;
    }
}
