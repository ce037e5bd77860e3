/*
 * Drives the CGBJ class screens under Robolectric from the course tab's entry. It covers the home
 * pager's weeks and their tasks, the player's play list, the study report, all courses, each kind
 * of class service, the home menu and offline week pages. Before each test, CourseTab is pointed
 * at the test backend and CoachApis's static service is cleared. After each test, every screen
 * opened is closed. Two recursive helpers walk view trees: one finds the tasks button of a loaded
 * week page, the other counts week pages' loading views by visibility.
 */
package com.ixleria.android.chuguobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.chuguobj.allcourse.CGBJAllCourseActivity;
import com.ixleria.android.chuguobj.allcourse.CGBJCourseNodeActivity;
import com.ixleria.android.chuguobj.cgbjservice.CGBJClassServiceActivity;
import com.ixleria.android.course_xuanxiu.XuanXiuCourseListActivity;
import com.ixleria.android.course_xuanxiu.XuanXiuGeneralCourseActivity;
import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.libattachment.ui.AttachMainActivity;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.weex.Pages.CoachServiceActivity;
import com.ixleria.android.chuguobj.home.ChuGuoBJHomeActivity;
import com.ixleria.android.chuguobj.model.CGBJHomeCacheData;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.chuguobj.player.CGBJFullPlayActivity;
import com.ixleria.android.chuguobj.weektask.CGBJWeekTaskActivity;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.webview.WebViewActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * The study-abroad class course (CGBJ) screens as the course tab opens them, on the shared backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CGBJScreensTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
        // Clears the private static service field through reflection, so the next call cannot
        // reuse a client built for an earlier test's backend.
        Field service = CoachApis.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(null, null);
    }

    @After
    public void closeScreens() {
        // Closing every screen keeps activities from one test out of the next.
        CourseTab.closeAll();
    }

    private static ChuGuoBJHomeActivity openHome() throws Exception {
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("出国留学班级课");
        // Checks that the tapped entry routes to the class home before the home is started.
        assertEquals(ChuGuoBJHomeActivity.class.getName(), home.getComponent().getClassName());
        return CourseTab.start(ChuGuoBJHomeActivity.class, home);
    }

    @Test
    public void theWeekTasksOfTheCurrentWeekOpenAndATaskPlays() throws Exception {
        ChuGuoBJHomeActivity home = openHome();
        View screen = home.getWindow().getDecorView();
        // the pager's page of the plan's first week, loaded, with its tasks button
        View[] button = new View[1];
        // A one-element array carries the result out of the lambda, which cannot assign a local.
        // The search reruns until the first week's page has loaded.
        CourseTab.waitFor(() -> (button[0] = weekButton(screen, "第1周")) != null);
        button[0].performClick();
        Intent week = CourseTab.nextStarted(home);
        assertEquals(CGBJWeekTaskActivity.class.getName(), week.getComponent().getClassName());

        CGBJWeekTaskActivity tasks = CourseTab.start(CGBJWeekTaskActivity.class, week);
        View taskScreen = tasks.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(taskScreen, "听力精听一"));
        // The task row is tapped only after the wait, once the task list has arrived.
        CourseTab.tapText(taskScreen, "听力精听一");
        Intent play = CourseTab.nextStarted(tasks);
        assertEquals(CGBJFullPlayActivity.class.getName(), play.getComponent().getClassName());

        CGBJFullPlayActivity player = CourseTab.start(CGBJFullPlayActivity.class, play);
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "听力精听一"));
    }

    /** A page of the play list opens while the lesson the player opened on is still loading. */
    @Test
    public void aPageOfThePlayListOpensBeforeAnyLessonPlays() throws Exception {
        // The play list holds two nodes: a type 2 lesson with an item id and a type 8 page. Type 8
        // matches the "8" key of leafNodeUrlDefs, which maps it to a URL template containing
        // {nodeId}.
        CGBJNode lesson = new CGBJNode();
        lesson.setNodeId(4101);
        lesson.setType(2);
        lesson.setName("听力精听一");
        lesson.setItemId(9101);
        CGBJNode page = new CGBJNode();
        page.setNodeId(4103);
        page.setType(8);
        page.setName("听力讲解页");
        // The player reads its play list from this static field on BaseApplication, so it is set
        // before the player starts.
        BaseApplication.playLists = new ArrayList<>(Arrays.asList(lesson, page));
        Intent play = new Intent().putExtra("node_select_id", 4101L)
                .putExtra("leafNodeUrlDefs", new HashMap<>(Collections.singletonMap("8", "/web/chuguo/page/{nodeId}")));
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler()); // the lesson's address has not come
        try {
            // The player starts on node 4101, whose address never arrives because io work is held
            // back.
            CGBJFullPlayActivity player = CourseTab.start(CGBJFullPlayActivity.class, play);
            player.findViewById(R.id.tv_play_list).performClick();
            // Idling lets the play-list panel open before its rows are searched.
            shadowOf(Looper.getMainLooper()).idle();
            CourseTab.tapRow(player.findViewById(R.id.rv_panel), "听力讲解页");
            // Tapping the page row while the lesson is still loading makes the player finish.
            assertTrue(player.isFinishing());
        } finally {
            // The scheduler handler is global, so it must be reset, or later tests' io work would
            // never run.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theStudyRecordOpensTheClassReport() throws Exception {
        ChuGuoBJHomeActivity home = openHome();
        Intent[] report = new Intent[1];
        // the tap does nothing until the class page has loaded
        CourseTab.waitFor(() -> {
            home.findViewById(R.id.tv_study_record).performClick();
            // Each attempt taps again and takes the next started activity. Because taking it
            // removes it from the queue, the loop stops at the first non-null intent.
            return (report[0] = shadowOf(home).getNextStartedActivity()) != null;
        });
        String url = report[0].getStringExtra("intent_key_url");
        // The report URL is the backend base followed by a path ending in the class code.
        assertEquals(CourseContentTest.backend() + "web/chuguo/report/D4401", url);
        // A real HTTP request to that URL must return 200, which shows the backend serves the
        // page.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        assertEquals("学习报告", report[0].getStringExtra("intent_key_title"));
        home.findViewById(R.id.tv_all_course).performClick(); // the class page names its course, which its weeks' lessons play under
        // The all-courses entry passes on the course id the class page names.
        assertEquals(41, CourseTab.nextStarted(home).getLongExtra("course_id", 0));
    }

    @Test
    public void allCoursesOpenACoursesNodesAndTheClassServicesList() throws Exception {
        ChuGuoBJHomeActivity home = openHome();
        home.findViewById(R.id.tv_all_course).performClick();
        Intent all = CourseTab.nextStarted(home);
        assertEquals(CGBJAllCourseActivity.class.getName(), all.getComponent().getClassName());
        // The all-courses screen receives the class's product id.
        assertEquals(4401, all.getLongExtra("product_id", 0));

        CGBJAllCourseActivity courses = CourseTab.start(CGBJAllCourseActivity.class, all);
        View screen = courses.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(screen, "雅思班级直播")); // the live tab's live group
        // the recorded courses' tab
        TabLayout tabs = courses.findViewById(R.id.tabLayout);
        // Tab index 1 holds the recorded courses. Idling lets the tab change run its listener
        // before the wait.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        CourseTab.waitFor(() -> CourseTab.shows(screen, "雅思基础精讲"));
        CourseTab.tapText(screen, "雅思基础精讲");
        Intent nodes = CourseTab.nextStarted(courses);
        assertEquals(CGBJCourseNodeActivity.class.getName(), nodes.getComponent().getClassName());
        CGBJCourseNodeActivity node = CourseTab.start(CGBJCourseNodeActivity.class, nodes);
        CourseTab.waitFor(() -> CourseTab.shows(node.getWindow().getDecorView(), "基础精讲第一讲"));

        // The home is still open, so its service entry can be tapped after the course screens.
        home.findViewById(R.id.tv_course_service).performClick();
        Intent services = CourseTab.nextStarted(home);
        assertEquals(CGBJClassServiceActivity.class.getName(), services.getComponent().getClassName());
        CGBJClassServiceActivity service = CourseTab.start(CGBJClassServiceActivity.class, services);
        CourseTab.waitFor(() -> CourseTab.shows(service.getWindow().getDecorView(), "学习报告"));
    }

    /** Each kind of class service opens its screen: handouts, electives, a web page and a Weex screen. */
    @Test
    public void theClassServicesOpenTheirScreens() throws Exception {
        ChuGuoBJHomeActivity home = openHome();
        home.findViewById(R.id.tv_course_service).performClick();
        CGBJClassServiceActivity service = CourseTab.start(CGBJClassServiceActivity.class, CourseTab.nextStarted(home));
        View screen = service.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(screen, "学习辅导"));
        // The service screen stays open, so each entry is tapped on it in turn and the screen it
        // starts is read from the service screen's queue.
        CourseTab.tapText(screen, "讲义");
        AttachMainActivity handouts = CourseTab.start(AttachMainActivity.class, CourseTab.nextStarted(service));
        CourseTab.waitFor(() -> CourseTab.shows(handouts.getWindow().getDecorView(), "雅思听力词汇.pdf"));
        CourseTab.tapText(screen, "选修课");
        XuanXiuCourseListActivity electives = CourseTab.start(XuanXiuCourseListActivity.class, CourseTab.nextStarted(service));
        CourseTab.waitFor(() -> CourseTab.shows(electives.getWindow().getDecorView(), "雅思写作选修"));
        CourseTab.tapRow(electives.findViewById(R.id.recy_course), "雅思写作选修"); // its lessons, one of which plays
        XuanXiuGeneralCourseActivity elective = CourseTab.start(XuanXiuGeneralCourseActivity.class, CourseTab.nextStarted(electives));
        CourseTab.waitFor(() -> CourseTab.shows(elective.findViewById(R.id.recy_course), "雅思写作"));
        CourseTab.tapRow(elective.findViewById(R.id.recy_course), "雅思写作");
        GeneralCourseNodeActivity lessons = CourseTab.start(GeneralCourseNodeActivity.class, CourseTab.nextStarted(elective));
        CourseTab.waitFor(() -> CourseTab.shows(lessons.findViewById(R.id.recycle_course), "雅思写作第一讲"));
        CourseTab.tapRow(lessons.findViewById(R.id.recycle_course), "雅思写作第一讲");
        GeneralFullPlayActivity player = CourseTab.start(GeneralFullPlayActivity.class, CourseTab.nextStarted(lessons));
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "雅思写作第一讲"));
        CourseTab.tapText(screen, "留学规划");
        // The page text for the started intent's URL must name the class course and the service.
        assertTrue(CourseTab.page(CourseTab.nextStarted(service).getStringExtra("intent_key_url")).contains("出国留学班级课 留学规划"));
        CourseTab.tapText(screen, "学习辅导");
        // The 学习辅导 service starts a Weex screen; only its class is checked.
        assertEquals(CoachServiceActivity.class.getName(), CourseTab.nextStarted(service).getComponent().getClassName());
    }

    @Test
    public void theMenuShowsItsEntriesAndMyClassOpensItsPage() throws Exception {
        ChuGuoBJHomeActivity home = openHome();
        View screen = home.getWindow().getDecorView();
        // Waiting for the first week's page makes sure the home has loaded and laid out, so sizes
        // are non-zero.
        CourseTab.waitFor(() -> weekButton(screen, "第1周") != null);
        String[] labels = {"全部课程", "课程服务", "学习报告", "我的班级"};
        int[] ids = {R.id.tv_all_course, R.id.tv_course_service, R.id.tv_study_record, R.id.tv_my_class};
        // The labels and ids arrays are paired by index. Each entry must be shown, have non-zero
        // size and carry its label.
        for (int i = 0; i < ids.length; i++) {
            TextView entry = home.findViewById(ids[i]);
            assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
            assertEquals(labels[i], entry.getText().toString());
        }
        assertTrue(home.findViewById(R.id.viewpager).getHeight() > 0);
        // my class opens the class page of the home's index, which comes apart from the weeks
        final java.lang.reflect.Field indexData = ChuGuoBJHomeActivity.class.getDeclaredField("indexData");
        indexData.setAccessible(true);
        CourseTab.waitFor(() -> indexData.get(home) != null);
        CourseTab.tapText(screen, "我的班级");
        Intent page = CourseTab.nextStarted(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("我的班级", page.getStringExtra("intent_key_title"));
        CourseTab.tapText(screen, "教材快递"); // the class's textbook shipment
        // The textbook page's text must contain the shipment number string.
        assertTrue(CourseTab.page(CourseTab.nextStarted(home).getStringExtra("intent_key_url")).contains("SF1000004401"));
    }

    /** Offline, a week's page that was never kept shows its page instead of loading for good. */
    @Test
    public void aWeekThatCannotLoadStopsLoading() throws Exception {
        Intent intent = CourseTab.open("xiaoming", "abc12345").tap("出国留学班级课");
        // an earlier opening kept the class's plan, which has a fourth week since
        ChuGuoBJPagerResponse kept = new ChuGuoBJPagerResponse();
        kept.setObj(new ChuGuoBJPagerResponse.DataBean());
        kept.getObj().setWeeks(3);
        kept.getObj().setTotalWeeks(4);
        // The pager data is kept under the same class and week key that the home asks for. Three
        // of its four weeks exist.
        new CGBJHomeCacheData().insertCGBJPagerData(4401, "D4401", -1, kept);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network info makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        View screen = CourseTab.start(ChuGuoBJHomeActivity.class, intent).getWindow().getDecorView();
        // the four weeks' pages, none of them loading
        CourseTab.waitFor(() -> loadingViews(screen, View.GONE) == 4);
        assertEquals(0, loadingViews(screen, View.VISIBLE));
    }

    /** How many pages' loading views have that visibility. */
    private static int loadingViews(View root, int visibility) {
        // The root itself counts when it is a loading view with that visibility. Its children's
        // counts are then added recursively.
        int found = root.getId() == R.id.zgbjLoadingView && root.getVisibility() == visibility ? 1 : 0;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            found += loadingViews(((android.view.ViewGroup) root).getChildAt(i), visibility);
        }
        return found;
    }

    /** The tasks button of the loaded page of that week title. */
    private static View weekButton(View root, String title) {
        // Matches only a visible contentRl whose title view's text equals the title. contentEquals
        // compares the CharSequence directly.
        if (root.getId() == R.id.contentRl && root.getVisibility() == View.VISIBLE
                && root.findViewById(R.id.bj_home_titleTxt) != null
                && title.contentEquals(((TextView) root.findViewById(R.id.bj_home_titleTxt)).getText())) {
            return root.findViewById(R.id.bj_home_weektask_btn);
        }
        // Non-matching groups are searched depth first; the first match wins, and null means no
        // loaded page has that title.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = weekButton(((android.view.ViewGroup) root).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
