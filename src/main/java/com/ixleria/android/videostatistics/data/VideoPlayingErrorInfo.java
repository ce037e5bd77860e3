package com.ixleria.android.videostatistics.data;

/**
 * Message body of a playing error: the player's error code.
 */
public class VideoPlayingErrorInfo extends AbstractVideo {
    private int error_code;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
