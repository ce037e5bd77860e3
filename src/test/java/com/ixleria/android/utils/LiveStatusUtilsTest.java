/*
 * Checks getLiveStatus against start and end times one hour either side of now. Before the start
 * it is not started, between the two times live, and after the end replay or ended, depending on
 * the flag.
 */
package com.ixleria.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LiveStatusUtilsTest {

    @Test
    public void statusFollowsTheLessonTimesAndReplay() {
        long now = System.currentTimeMillis();
        long hour = 3600 * 1000L;
        // Not started even with the replay flag set, because the start time decides first.
        assertEquals(LiveStatusUtils.NOT_STARTED, LiveStatusUtils.getLiveStatus(now + hour, now + 2 * hour, true));
        assertEquals(LiveStatusUtils.LIVE, LiveStatusUtils.getLiveStatus(now - hour, now + hour, false));
        assertEquals(LiveStatusUtils.REPLAY, LiveStatusUtils.getLiveStatus(now - 2 * hour, now - hour, true));
        assertEquals(LiveStatusUtils.ENDED, LiveStatusUtils.getLiveStatus(now - 2 * hour, now - hour, false));
    }
}
