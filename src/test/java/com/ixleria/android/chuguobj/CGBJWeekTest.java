package com.ixleria.android.chuguobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.chuguobj.home.presenter.ChuGuoBJHomePresenterImpl;
import com.ixleria.android.chuguobj.iview.IChuGuoBJHomeView;
import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.chuguobj.weektask.ICGBJWeekView;
import com.ixleria.android.chuguobj.weektask.presenter.CGBJWeekTaskPresenterImpl;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The CGBJ class plan: the home pager shows the current week of the plan, and the week's tasks
 * load through the week-task presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CGBJWeekTest {

    static class View implements IChuGuoBJHomeView, ICGBJWeekView {
        final List<ChuGuoBJPagerResponse> pages = new ArrayList<>();
        final List<CGBJWeekTaskResponse> weeks = new ArrayList<>();

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void toast(String msg) { }
        public void handleMessage(EventMessage message) { }
        public void showLoading() { }
        public void hideLoading() { }
        public void indexDataReturn(CGBJIndexResponse response) { }
        public void fillViewPagerData(ChuGuoBJPagerResponse pagerData) { pages.add(pagerData); }
        public void getWeekDataSuccess(CGBJWeekTaskResponse weekTaskResponse) { weeks.add(weekTaskResponse); }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setStatic(BaseApplication.class, "mContext", app);
        AppOpenHelper.initDatabase(app);
        setStatic(BaseApplication.class, "daoSession", AppOpenHelper.getDaoSession());
        // the one backend stand-in of the run, as StartTest points the app at it; the holders may
        // keep a server of an earlier test that has stopped since
        AppConfig.getInstance().setBaseUrl(CourseContentTest.backend());
        NetworkManager manager = NetworkManager.getInstance(app);
        manager.init(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                AppConfig.getInstance().getAppSecret(), "3.6.0", false);
        setStatic(CoachApis.class, "service", null);
        Map<String, String> login = new HashMap<>();
        login.put("userName", "xiaoming");
        login.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        AppPrefs.setSid(manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(login)).blockingFirst().getUser().getSid());
        AppPrefs.setUserId("1001");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pagerShowsTheCurrentWeekAndTheWeekTasksLoad() throws Exception {
        final View view = new View();
        ChuGuoBJHomePresenterImpl home = new ChuGuoBJHomePresenterImpl();
        home.attachView(view);
        home.getPagerData(4401, "D4401", -1);
        idleUntil(() -> !view.pages.isEmpty());
        ChuGuoBJPagerResponse.DataBean page = view.pages.get(view.pages.size() - 1).getObj();
        assertEquals(3, page.getTotalWeeks());
        assertTrue(page.isCurrentWeek());

        CGBJWeekTaskPresenterImpl week = new CGBJWeekTaskPresenterImpl();
        week.attachView(view);
        week.requestWeekTaskData(4401, "D4401", 1, 7401, 41);
        idleUntil(() -> !view.weeks.isEmpty() && view.weeks.get(view.weeks.size() - 1).getObj() != null);
        CGBJWeekTaskResponse tasks = view.weeks.get(view.weeks.size() - 1);
        assertEquals(2, tasks.getObj().getChildren().size());
        assertEquals("听力精听一", tasks.getObj().getChildren().get(0).getName());
    }
}
