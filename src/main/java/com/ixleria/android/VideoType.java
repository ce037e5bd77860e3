package com.ixleria.android;

/**
 * Which study-abroad course a module list belongs to; the code is stored in VIDEO_TYPE of
 * CHU_GUO_COURSE_MOUDLE to keep the IELTS and TOEFL rows of one product apart.
 */
public enum VideoType {
    VIDEO_CHUGUO_YASI(1),
    VIDEO_CHUGUO_TUOFU(2);

    public final int code;

    VideoType(int code) {
        this.code = code;
    }
}
