/*
 * Exercises the ZTC presenters against a TestBackend on loopback without any activity. A recording
 * View stands in for both HomeView and ClassServeView and keeps every message, toast, month and
 * service response it is handed. Each test makes its presenter call, then idles the main looper
 * with idleUntil until the wanted reply lands. It reads the latest reply, since a cached one can
 * arrive before the network one. Dates are built from MONDAY, so the expected weeks and months
 * follow the week the run happens in.
 */
package com.ixleria.android.zhitongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixleria.backend.TestBackend.idleUntil;

import android.app.Application;
import android.content.Context;

import com.ixleria.android.message.EventMessage;
import com.ixleria.android.zhitongche.classserve.ClassServePresenter2;
import com.ixleria.android.zhitongche.classserve.ClassServeView;
import com.ixleria.android.pager.DataCallbacks;
import com.ixleria.android.zhitongche.home.HomePagerPresenter;
import com.ixleria.android.zhitongche.home.HomePresenter;
import com.ixleria.android.zhitongche.home.HomePresenter2;
import com.ixleria.android.zhitongche.home.HomeView;
import com.ixleria.android.zhitongche.model.ZTCClassServeResponse;
import com.ixleria.android.zhitongche.model.ZTCHomeData;
import com.ixleria.android.zhitongche.model.ZTCHomeExpressData;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse;
import com.ixleria.android.zhitongche.model.ZTCLiveCourseResponse;
import com.ixleria.android.zhitongche.model.ZTCLuBoCourseResponse;
import com.ixleria.android.zhitongche.model.ZTCWeekLuBoCourse;
import com.ixleria.android.zhitongche.weektask.WeekTaskPresenter;
import com.ixleria.android.zhitongche.weektask.WeekTaskPresenter2;
import com.ixleria.backend.TestBackend;
import com.ixleria.backend.TutoringApisHandler;
import com.ixleria.backend.ZTCApisHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/**
 * The ZTC study plan: a week's recorded lessons and lives load from the backend stand-in through
 * the week-task presenter, and the home presenter pages the plan by month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZTCWeekTaskTest {
    /**
     * The current test's server; start signs the app in on it, and stop hands the app back to the
     * run's shared backend.
     */
    private TestBackend server;
    /** The Monday of the current week: the plan's second week (its first is the week before). */
    private static final LocalDate MONDAY = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

    /** A view that keeps what the presenters hand it. */
    static class View implements HomeView, ClassServeView {
        /**
         * Each list grows in arrival order and the view never trims it; tests clear a list or take
         * its last entry themselves.
         */
        final List<ZTCClassServeResponse> services = new ArrayList<>();
        final List<EventMessage> messages = new ArrayList<>();
        final List<String> toasts = new ArrayList<>();
        final List<ZTCHomeData> months = new ArrayList<>();

        /**
         * Presenters get the Robolectric application as their context.
         */
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void toast(String msg) { toasts.add(msg); }
        public void handleMessage(EventMessage message) { messages.add(message); }
        /**
         * Loading indicators are ignored; only delivered data is recorded.
         */
        public void showLoading() { }
        public void hideLoading() { }
        public void showHomeData(ZTCHomeData homeData) { months.add(homeData); }
        public void showExpressData(ZTCHomeExpressData expressData) { }
        public void showServices(ZTCClassServeResponse response) { services.add(response); }
    }

    @Before
    public void setUp() throws Exception {
        // Adds TutoringApisHandler and ZTCApisHandler beside the server's default handlers; a path
        // that is already registered keeps its first handler.
        server = TestBackend.start(TutoringApisHandler::new, ZTCApisHandler::new);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping also clears the API services built on this server, so the next test builds them
        // again.
        server.stop();
    }

    /** The latest answer of a kind (the cache answers first, then the network). */
    private static Object answer(View view, int what) {
        // Walks every message so a later reply with the same what replaces an earlier one; returns
        // null when nothing matched.
        Object last = null;
        for (EventMessage m : view.messages) {
            if (m.what == what) last = m.obj;
        }
        return last;
    }

    @Test
    public void weekLoadsItsLessonsAndLives() throws Exception {
        final View view = new View();
        WeekTaskPresenter presenter = new WeekTaskPresenter2();
        presenter.attachView(view);
        // the plan's first week, as WeekTaskActivity asks for it (product, order, subject, week)
        String begin = MONDAY.minusWeeks(1).toString(), end = MONDAY.minusDays(1).toString();
        // begin is seven days before MONDAY and end is the Sunday just before it, so the span
        // covers the week before the current one.
        presenter.loadLuBoCourses(4201, "D4201", 11, begin, end, true);
        presenter.loadLiveCourses(7201, 4201, "D4201", 11, begin, end, true);
        // Both replies must be present with their payloads set; idleUntil gives up without failing
        // after 500 rounds of about 10 ms, so a missing reply shows up as a failed assertion
        // below.
        idleUntil(() -> answer(view, 10018) != null && ((ZTCLuBoCourseResponse) answer(view, 10018)).getObj() != null
                && answer(view, 10019) != null && ((ZTCLiveCourseResponse) answer(view, 10019)).getLives() != null);

        // The casts take code 10018 as carrying the recorded-lesson response and 10019 as carrying
        // the live response.
        ZTCLuBoCourseResponse lessons = (ZTCLuBoCourseResponse) answer(view, 10018);
        List<ZTCWeekLuBoCourse> nodes = lessons.getObj().getNodes();
        assertEquals(3, nodes.size());
        assertEquals("第一章 长难句", nodes.get(0).getName());
        assertEquals("1.2 状语从句", nodes.get(2).getName());
        // Node 2 is a lesson under parent 51001 that carries user product id 7201, the value given
        // only to loadLiveCourses.
        assertEquals(51001, nodes.get(2).getParentId());
        assertEquals(7201, nodes.get(2).getUserProductId());
        assertEquals(-1, nodes.get(2).downLoadState);

        ZTCLiveCourseResponse lives = (ZTCLiveCourseResponse) answer(view, 10019);
        assertEquals(1, lives.getLives().size());
        assertEquals("长难句直播精讲", lives.getLives().get(0).getName());
        // Neither load may have raised a toast.
        assertTrue(view.toasts.isEmpty());

        // the politics lesson of that week stands under its chapter, where the week's list plays a lesson
        view.messages.clear();
        presenter.loadLuBoCourses(4201, "D4201", 12, begin, end, true);
        idleUntil(() -> answer(view, 10018) != null && ((ZTCLuBoCourseResponse) answer(view, 10018)).getObj() != null);
        List<ZTCWeekLuBoCourse> politics = ((ZTCLuBoCourseResponse) answer(view, 10018)).getObj().getNodes();
        assertEquals("马原导论", politics.get(1).getName());
        // The second node nests under the first: its parent id is the first node's node id.
        assertEquals(politics.get(0).getNodeId(), politics.get(1).getParentId());
    }

    @Test
    public void monthListsItsWeeksAndNeighbours() throws Exception {
        final View view = new View();
        HomePresenter presenter = new HomePresenter2();
        presenter.attachView(view);
        // Asks for MONDAY's month with order "D4201" and product 4201; showHomeData appends each
        // reply to months.
        presenter.loadExpressData(MONDAY.getYear(), MONDAY.getMonthValue(), "D4201", 4201);
        idleUntil(() -> !view.months.isEmpty());

        // The last reply is used because an earlier one may come from the cache.
        ZTCHomeData.DataBean month = view.months.get(view.months.size() - 1).getObj();
        assertEquals(MONDAY.getMonthValue(), month.getMonth());
        ZTCHomeData.DataBean.WeekListBean current = null;
        // Keeps the last week flagged current; the assertions below need such a week to exist.
        for (ZTCHomeData.DataBean.WeekListBean week : month.getWeekList()) if (week.isCurrentWeek()) current = week;
        // The current week runs from MONDAY to the Sunday six days later.
        assertEquals(MONDAY.toString(), current.getBeginDateStr());
        assertEquals(MONDAY.plusDays(6).toString(), current.getEndDateStr());
        // From the current month, the plan still continues into a later month.
        assertTrue(month.isHasNextMonth());

        // Cleared so that the wait below ends only on the new month's reply.
        view.months.clear();
        LocalDate last = MONDAY.plusWeeks(10); // the plan's twelfth week
        presenter.loadExpressData(last.getYear(), last.getMonthValue(), "D4201", 4201);
        idleUntil(() -> !view.months.isEmpty());
        ZTCHomeData.DataBean lastMonth = view.months.get(view.months.size() - 1).getObj();
        List<ZTCHomeData.DataBean.WeekListBean> weeks = lastMonth.getWeekList();
        // The final month's list ends with the week that begins on last, and no later month
        // follows.
        assertEquals(last.toString(), weeks.get(weeks.size() - 1).getBeginDateStr());
        assertFalse(lastMonth.isHasNextMonth());
    }

    @Test
    public void classServicesLoad() throws Exception {
        final View view = new View();
        ClassServePresenter2 presenter = new ClassServePresenter2();
        presenter.attachView(view);
        presenter.loadServices(4201, "D4201");
        // Waits until the latest reply is present and non-null.
        idleUntil(() -> !view.services.isEmpty() && view.services.get(view.services.size() - 1) != null);
        ZTCClassServeResponse.ObjBean services = view.services.get(view.services.size() - 1).getObj();
        // There are three services, and the first holds class "直通车一班" in its class data.
        assertEquals(3, services.getServices().size());
        assertEquals("直通车一班", services.getServices().get(0).getClassData().get(0).getClassName());
    }

    @Test
    public void weekPageHasEachSubjectsTasks() throws Exception {
        final List<ZTCHomePagerDataResponse> pages = new ArrayList<>();
        // Uses HomePagerPresenter on its own with an anonymous callback; only onSuccess records a
        // page, while onLoading and setData are ignored.
        new HomePagerPresenter().fetchPagerData(MONDAY.toString(), MONDAY.plusDays(6).toString(), "D4201", 4201, new DataCallbacks.DataCallback<ZTCHomePagerDataResponse>() {
            public void onSuccess(ZTCHomePagerDataResponse data) { pages.add(data); }
            public void onLoading() { }
            public void setData(ZTCHomePagerDataResponse data) { }
        });
        idleUntil(() -> !pages.isEmpty());
        // Reads the latest page's week data, one entry per subject, for the current week.
        List<ZTCHomePagerDataResponse.WeekData> subjects = pages.get(pages.size() - 1).getObj().getWeekData();
        assertEquals(2, subjects.size());
        assertEquals("英语", subjects.get(0).getSubjectName());
        assertEquals(1, subjects.get(0).getLiveInfo().getAllLiveCount());
        assertEquals("阅读理解直播答疑", subjects.get(0).getLiveInfo().getLiveName());
        // The first subject's current lesson is "2.1 细节题", the same text ZTCHomeScreenTest waits
        // for in the home pager.
        assertEquals("2.1 细节题", subjects.get(0).getLessonInfo().getLcNodeName());
        // the second subject has nothing in the plan's second week
        assertEquals(0, subjects.get(1).getLiveInfo().getAllLiveCount());
        assertEquals(0, subjects.get(1).getLessonInfo().getLcNodeId());
    }
}
