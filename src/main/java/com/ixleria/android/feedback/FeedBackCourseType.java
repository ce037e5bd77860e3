/*
 * Course kinds whose integer code is sent as the courseType parameter.
 */
package com.ixleria.android.feedback;

public enum FeedBackCourseType {
    IXLERIA(1),
    SHARK(2);

    public int code;

    FeedBackCourseType(int code) {
        this.code = code;
    }
}
