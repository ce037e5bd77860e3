/*
 * Error categories whose integer code FeedbackSender sends as the errorType parameter.
 */
package com.ixleria.android.feedback;

public enum FeedBackErrorType {
    OHTER(0),
    ONLINE_PLAY(1),
    OFFLINE_PLAY(2),
    DOWNLOAD(3),
    LIANTONG_SDK(4),;

    public int code;

    FeedBackErrorType(int code) {
        this.code = code;
    }
}
