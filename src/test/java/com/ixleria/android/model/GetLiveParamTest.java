package com.ixleria.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.ixleria.android.api.AccountApis;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.minevan.DownRoomParams;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Before a live replay downloads, the live download manager asks GetLiveParam for the classroom's
 * parameters (/product/queryLiveParams on the backend stand-in): only for a live of the user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class GetLiveParamTest {

    @Before
    public void signIn() throws Exception {
        AppConfig.getInstance().setBaseUrl(CourseContentTest.backend());
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                AppConfig.getInstance().getAppSecret(), "3.6.0", false);
        Map<String, String> form = new HashMap<>();
        form.put("userName", "xiaoming");
        form.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        UserInfo info = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst();
        AppPrefs.setSid(info.getUser().getSid());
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
