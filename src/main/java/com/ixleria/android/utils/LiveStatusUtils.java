package com.ixleria.android.utils;

import com.ixleria.android.model.Attachment;

/**
 * The state of a live lesson from its times: 1 not started, 2 live now, 3 ended with a replay
 * (the only state whose replay can be downloaded), 4 ended without one.
 */
public class LiveStatusUtils {
    public static final int NOT_STARTED = 1;
    public static final int LIVE = 2;
    public static final int REPLAY = 3;
    public static final int ENDED = 4;

    /**
     * @param startTime start, in milliseconds
     * @param endTime   end, in milliseconds
     */
    public static int getLiveStatus(long startTime, long endTime, boolean supportReplay) {
        long now = System.currentTimeMillis();
        if (now < startTime) {
            return NOT_STARTED;
        }
        if (now < endTime) {
            return LIVE;
        }
        return supportReplay ? REPLAY : ENDED;
    }

    public static int getLiveStatus(Attachment attachment) {
        return getLiveStatus(attachment.getStartTime(), attachment.getEndTime(), attachment.isSupportReplay());
    }
}
