package com.ixleria.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.course.CourseTab;
import com.ixleria.backend.TestBackend;
import com.minevan.DownRoomParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Before a live replay downloads, the live download manager asks GetLiveParam for the classroom's
 * parameters (/product/queryLiveParams on the backend stand-in): only for a live of the user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class GetLiveParamTest {

    @Before
    public void signIn() throws Exception {
        CourseTab.pointAtBackend();
        TestBackend.login();
    }

    @Test
    public void aReplayOfTheUsersLiveGetsItsRoom() {
        DownRoomParams params = new GetLiveParam().getParamByDownId("7100001", 7100, "1013");
        assertEquals("7100001", params.service);
        assertEquals("880001", params.classId);
        assertEquals("1001|xiaoming|Student|0|1001", params.pid);
        assertEquals("ixleria", params.customer);
        assertEquals("1013", params.url);
    }

    @Test
    public void anUnknownLiveOrNoSessionGetsEmptyParams() {
        assertNull(new GetLiveParam().getParamByDownId("1", 99999, "1013").classId);
        AppPrefs.setSid("");
        assertNull(new GetLiveParam().getParamByDownId("7100001", 7100, "1013").classId);
    }
}
