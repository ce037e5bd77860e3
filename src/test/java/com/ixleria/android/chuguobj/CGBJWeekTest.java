/*
 * Tests the CGBJ home and week-task presenters without any activity, using a fake view that
 * implements both view interfaces. The fake records, in order, every pager response and every week
 * response it is given, plus a loading flag. Each test attaches a presenter, may first store kept
 * data through CGBJHomeCacheData, makes a request and waits with idleUntil. It then checks how
 * many deliveries came and in what order: kept data first, then server data. Before each test,
 * AppConfig is pointed at the shared backend and a sign-in is made.
 */
package com.ixleria.android.chuguobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixleria.backend.TestBackend.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ixleria.android.chuguobj.home.presenter.ChuGuoBJHomePresenterImpl;
import com.ixleria.android.chuguobj.iview.IChuGuoBJHomeView;
import com.ixleria.android.chuguobj.model.CGBJHomeCacheData;
import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.chuguobj.weektask.ICGBJWeekView;
import com.ixleria.android.chuguobj.weektask.presenter.CGBJWeekTaskPresenterImpl;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The CGBJ class plan: the home pager shows the current week of the plan, and the week's tasks
 * load through the week-task presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CGBJWeekTest {

    /**
     * Keeps every delivery in arrival order, so tests can count how many times the cache and the
     * server answered.
     */
    static class View implements IChuGuoBJHomeView, ICGBJWeekView {
        final List<ChuGuoBJPagerResponse> pages = new ArrayList<>();
        final List<CGBJWeekTaskResponse> weeks = new ArrayList<>();

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void toast(String msg) { }
        public void handleMessage(EventMessage message) { }
        /**
         * Set by showLoading and cleared by hideLoading, so it is false once the last load has
         * ended.
         */
        boolean loading;

        public void showLoading() { loading = true; }
        public void hideLoading() { loading = false; }
        public void indexDataReturn(CGBJIndexResponse response) { }
        public void fillViewPagerData(ChuGuoBJPagerResponse pagerData) { pages.add(pagerData); }
        public void getWeekDataSuccess(CGBJWeekTaskResponse weekTaskResponse) { weeks.add(weekTaskResponse); }
    }

    @Before
    public void setUp() throws Exception {
        // the one backend stand-in of the run, as StartTest points the app at it; the holders may
        // keep a server of an earlier test that has stopped since
        AppConfig.getInstance().setBaseUrl(CourseContentTest.backend());
        // Signs in against the same base URL just set, so presenter requests are authenticated.
        TestBackend.signIn(AppConfig.getInstance().getBaseUrl());
    }

    @Test
    public void pagerShowsTheCurrentWeekAndTheWeekTasksLoad() throws Exception {
        final View view = new View();
        ChuGuoBJHomePresenterImpl home = new ChuGuoBJHomePresenterImpl();
        home.attachView(view);
        home.getPagerData(4401, "D4401", -1);
        idleUntil(() -> !view.pages.isEmpty());
        // The last page is the newest delivery, which is the server's when kept data came first.
        ChuGuoBJPagerResponse.DataBean page = view.pages.get(view.pages.size() - 1).getObj();
        assertEquals(3, page.getTotalWeeks());
        assertTrue(page.isCurrentWeek());

        CGBJWeekTaskPresenterImpl week = new CGBJWeekTaskPresenterImpl();
        week.attachView(view);
        week.requestWeekTaskData(4401, "D4401", 1, 7401, 41);
        // The wait also needs a non-null body, because a kept response without one may arrive
        // before the server's.
        idleUntil(() -> !view.weeks.isEmpty() && view.weeks.get(view.weeks.size() - 1).getObj() != null);
        CGBJWeekTaskResponse tasks = view.weeks.get(view.weeks.size() - 1);
        assertEquals(2, tasks.getObj().getChildren().size());
        assertEquals("听力精听一", tasks.getObj().getChildren().get(0).getName());
    }

    @Test
    public void aWeekKeptEmptyShowsEmptyThenTheServerTasks() throws Exception {
        final View view = new View();
        CGBJWeekTaskPresenterImpl week = new CGBJWeekTaskPresenterImpl();
        week.attachView(view);
        // an earlier opening kept the week without its tasks
        new CGBJHomeCacheData().insertCGBJWeekTaskData(4401, "D4401", 1, new CGBJWeekTaskResponse());
        week.requestWeekTaskData(4401, "D4401", 1, 7401, 41);
        // Exactly two deliveries: the kept empty response, with a null body, then the server's
        // tasks.
        idleUntil(() -> view.weeks.size() == 2);
        assertEquals(2, view.weeks.size());
        assertNull(view.weeks.get(0).getObj());
        assertNotNull(view.weeks.get(1).getObj());

        // A refresh with an empty response delivers once more, making three.
        week.refushCourseState(4401, "D4401", 1, 7401, 41, new CGBJWeekTaskResponse());
        idleUntil(() -> view.weeks.size() == 3);
        assertEquals(3, view.weeks.size());
    }

    @Test
    public void aWeekKeptWithoutItsTaskListShowsTheServerTasks() throws Exception {
        final View view = new View();
        CGBJWeekTaskPresenterImpl week = new CGBJWeekTaskPresenterImpl();
        week.attachView(view);
        // an earlier opening kept the week's body without its task list
        CGBJWeekTaskResponse kept = new CGBJWeekTaskResponse();
        kept.setObj(new CGBJWeekTaskResponse.DataBean());
        new CGBJHomeCacheData().insertCGBJWeekTaskData(4401, "D4401", 2, kept);
        week.requestWeekTaskData(4401, "D4401", 2, 7401, 41);
        idleUntil(() -> !view.weeks.isEmpty());
        // The kept body has no task list, so the first delivery already carries the server's
        // children.
        assertEquals("写作小作文", view.weeks.get(0).getObj().getChildren().get(0).getName());
        // Loading has ended once the server's tasks are shown.
        assertFalse(view.loading);
    }

    @Test
    public void aWeekNeverKeptOpenedOfflineStopsLoading() throws Exception {
        final View view = new View();
        CGBJWeekTaskPresenterImpl week = new CGBJWeekTaskPresenterImpl();
        week.attachView(view);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, and week 3 was never kept, so the request can only
        // fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        week.requestWeekTaskData(4401, "D4401", 3, 7401, 41);
        // The test passes when loading stops rather than staying on.
        idleUntil(() -> !view.loading);
        assertFalse(view.loading);
    }

    @Test
    public void aVideoStudiedWithoutAnyLiveShowsItsProgress() throws Exception {
        final View view = new View();
        CGBJWeekTaskPresenterImpl week = new CGBJWeekTaskPresenterImpl();
        week.attachView(view);
        // the first video watched to 60%, and no live studied
        new StudyRecordDataSource().insert(new StudyRecord(AppPrefs.getUserId(), 7401, 41, 0, 4101, "60"));
        week.requestWeekTaskData(4401, "D4401", 1, 7401, 41);
        idleUntil(() -> !view.weeks.isEmpty() && view.weeks.get(view.weeks.size() - 1).getObj() != null);
        CGBJWeekTaskResponse tasks = view.weeks.get(view.weeks.size() - 1);
        assertEquals("60", tasks.getObj().getChildren().get(0).getStudyProcess());

        // Clearing the progress and then refreshing shows that the refresh fills it in again from
        // the stored record, on the same response object.
        tasks.getObj().getChildren().get(0).setStudyProcess(null);
        week.refushCourseState(4401, "D4401", 1, 7401, 41, tasks);
        idleUntil(() -> "60".equals(tasks.getObj().getChildren().get(0).getStudyProcess()));
        assertEquals("60", tasks.getObj().getChildren().get(0).getStudyProcess());
    }
}
