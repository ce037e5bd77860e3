/*
 * Tests the study-abroad course home against the shared backend. setUp sets BaseApplication's
 * statics and the database, points the network manager at the backend and logs in as xiaoming to
 * store the session and user id. Tests drive ChuGuoDownloadPresenterImpl with a view that records
 * its messages. They then read the stored course and node tree through ChuGuoCourseFetchTask and
 * ChuGuoNodeManager. One test runs on a backend of its own and puts things back in pointBack; the
 * option test switches an option and restores it in a finally block.
 */
package com.ixleria.android.chuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.chuguo.data.ChuGuoCourseFetchTask;
import com.ixleria.android.chuguo.data.ChuGuoNodeManager;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.chuguo.model.ChuGuoIsRecommendEntity;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.TestBackend;

import net.ixleria.lib.net.NetworkManager;

import org.junit.After;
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
 * The study-abroad course home: the course of an order loads from the backend stand-in through the
 * home's presenter (cache first, then the server), its modules and node trees are stored, and a
 * module's node tree builds from them; recommendations show until they are acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChuGuoCourseTest {

    /**
     * A view that keeps every message the presenter sends; last(what) returns the most recent
     * message with that code, or null if there is none.
     */
    static class View implements BaseView {
        final List<EventMessage> messages = new ArrayList<>();

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void toast(String msg) { }
        public void handleMessage(EventMessage message) { messages.add(message); }
        public void showLoading() { }
        public void hideLoading() { }

        EventMessage last(int what) {
            EventMessage last = null;
            for (EventMessage m : messages) if (m.what == what) last = m;
            return last;
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The run uses a plain Application, so BaseApplication's static context and DAO session
        // are filled in by reflection.
        setStatic(BaseApplication.class, "mContext", app);
        AppOpenHelper.initDatabase(app);
        setStatic(BaseApplication.class, "daoSession", AppOpenHelper.getDaoSession());
        // the one backend stand-in of the run, as StartTest points the app at it; the holders may
        // keep a server of an earlier test that has stopped since
        AppConfig.getInstance().setBaseUrl(CourseContentTest.backend());
        NetworkManager manager = NetworkManager.getInstance(app);
        // The network manager is given the base URL, app id, app secret, app version "3.6.0" and
        // false.
        manager.init(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                AppConfig.getInstance().getAppSecret(), "3.6.0", false);
        // Clears the cached study-abroad service so it is not left tied to an earlier backend.
        setStatic(ChuGuoApi.class, "service", null);
        Map<String, String> login = new HashMap<>();
        login.put("userName", "xiaoming");
        // The password is sent Base64-encoded with DEFAULT flags, which end the encoding with a
        // line break.
        login.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        // blockingFirst makes the login synchronous, so the session id is stored before any test
        // runs.
        String sid = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(login)).blockingFirst().getUser().getSid();
        AppPrefs.setSid(sid);
        AppPrefs.setUserId("1001");
    }

    /**
     * Null unless a test starts a backend of its own; pointBack only acts when it is set.
     */
    private TestBackend own;

    /** A test on a backend of its own points the app at the run's one again. */
    @After
    public void pointBack() throws Exception {
        if (own != null) {
            own.stop();
            // Clearing the service again after the private backend stops keeps later tests from
            // reusing it.
            setStatic(ChuGuoApi.class, "service", null);
        }
    }

    /**
     * Sets a static field by name even when it is private, and throws if the class declares no
     * such field.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper and sleeps 10 ms for up to 500 rounds, about five seconds. It gives up
     * silently, so the caller's next lines are what fail on a timeout.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns the first node with the id, or null when none has it.
     */
    private static ChuGuoNode find(List<ChuGuoNode> nodes, long nodeId) {
        for (ChuGuoNode n : nodes) if (n.getNodeId() == nodeId) return n;
        return null;
    }

    @Test
    public void courseLoadsAndAModuleNodeTreeBuilds() throws Exception {
        final View view = new View();
        ChuGuoDownloadPresenter presenter = new ChuGuoDownloadPresenterImpl();
        presenter.attachView(view);
        // as ChuGuoCourseActivity asks: user, user product, product, order
        presenter.requestDownload(AppPrefs.getUserId(), 7301, 4301, "D4301", true);
        // The cached course can answer first, so the wait holds out for a response flagged as the
        // server's callback.
        idleUntil(() -> view.last(10002) != null && ((ChuGuoCourseResponse) view.last(10002).obj).isServerCallBack);

        ChuGuoCourseResponse course = (ChuGuoCourseResponse) view.last(10002).obj;
        assertEquals(2, course.getObj().getModules().size());
        assertEquals("雅思听力", course.getObj().getModules().get(0).getName());
        assertEquals(101, course.getObj().getLastModuleId());
        // the selected option stands in for its group
        ChuGuoNode group = course.getObj().getModules().get(0).getNodes().get(1);
        assertEquals(1005, group.getNodeId());
        assertEquals("选修方向", group.getName());
        assertEquals("学术类", group.getOptionName());

        // stored for the next start: the course answers from the cache
        ChuGuoCourseResponse cached = new ChuGuoCourseFetchTask("1001", 7301).loadCachedCourse();
        assertEquals(2, cached.getObj().getModules().size());

        // the node screen's tree: module 11's nodes without the unselected option, linked by parentId
        ChuGuoNodeManager manager = new ChuGuoNodeManager("1001", 7301);
        // Loads module 11's stored nodes and links them through parentId. Six nodes remain, and
        // 1007, the unselected option, is left out.
        List<ChuGuoNode> nodes = manager.linkParentChildren(manager.loadNodes(11));
        assertEquals(6, nodes.size());
        assertNull(find(nodes, 1007));
        ChuGuoNode chapter = find(nodes, 1001);
        assertEquals(3, chapter.getChildren().size());
        assertEquals(1001, find(nodes, 1003).getParent().getNodeId());
        assertEquals(1, find(nodes, 1005).getChildren().size());
        assertEquals("学术类讲座", find(nodes, 1005).getChildren().get(0).getName());
        // the home's "last learning" entry finds its node in the stored tree
        assertEquals("1.1 数字与字母", manager.findNodeInCourse("1001", 7301, 1002).getName());
    }

    @Test
    public void recommendationsShowUntilAcknowledged() throws Exception {
        // on a backend of its own: the run's one keeps the recommendation unread for the course screens
        own = TestBackend.start();
        // Cleared after the new backend starts, so the presenter's calls are built fresh for it.
        setStatic(ChuGuoApi.class, "service", null);
        final View view = new View();
        ChuGuoDownloadPresenter presenter = new ChuGuoDownloadPresenterImpl();
        presenter.attachView(view);
        presenter.queryRecommend("11");
        // Message 3 carries the recommendation text as obj and its recommend id as extra.
        idleUntil(() -> view.last(3) != null);
        assertEquals(" • 听力地图题专项\n", view.last(3).obj);
        assertEquals("31", view.last(3).extra);

        // The acknowledgement is not waited for, so the loop below asks the backend for courses 11
        // and 12 up to 100 times, 20 ms apart, until one recommendation is left (id 32).
        presenter.updateRecommend("31");
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> form = new HashMap<>();
        form.put("sid", AppPrefs.getSid());
        form.put("courseIds", "11,12");
        boolean stillThere = true;
        List<?> left = null;
        for (int i = 0; i < 100 && stillThere; i++) {
            Thread.sleep(20);
            left = ChuGuoApi.getService().getRecommend(manager.getRequestMap(form)).blockingFirst().getObj().getRecommendCourses();
            stillThere = left.size() != 1;
        }
        assertFalse(stillThere);
        assertEquals(32, ((ChuGuoIsRecommendEntity.RecommendCourse) left.get(0)).getRecommendId());
    }

    /**
     * Clears old messages so last(10002) can only find this load's answer. A new presenter is used
     * for each load.
     */
    private static ChuGuoCourseResponse load(View view) throws Exception {
        view.messages.clear();
        ChuGuoDownloadPresenter presenter = new ChuGuoDownloadPresenterImpl();
        presenter.attachView(view);
        presenter.requestDownload(AppPrefs.getUserId(), 7301, 4301, "D4301", true);
        idleUntil(() -> view.last(10002) != null && ((ChuGuoCourseResponse) view.last(10002).obj).isServerCallBack);
        return (ChuGuoCourseResponse) view.last(10002).obj;
    }

    @Test
    public void switchingAnOptionSwapsTheModuleSubtree() throws Exception {
        View view = new View();
        ChuGuoPresenter options = new ChuGuoPresenter();
        // as the node screen's option menu does: module course 11, from 学术类 (1005) to 培训类 (1007)
        options.courseOptions(11, 1005, 1007);
        try {
            ChuGuoNode group = null;
            // The switch may not show at once, so the course is reloaded up to 50 times until the
            // group node is 1007.
            for (int i = 0; i < 50; i++) {
                group = load(view).getObj().getModules().get(0).getNodes().get(1);
                if (group.getNodeId() == 1007) break;
            }
            assertEquals(1007, group.getNodeId());
            assertEquals("培训类", group.getOptionName());
            ChuGuoNodeManager manager = new ChuGuoNodeManager("1001", 7301);
            List<ChuGuoNode> nodes = manager.linkParentChildren(manager.loadNodes(11));
            assertNull(find(nodes, 1005));
            assertEquals("培训类对话", find(nodes, 1007).getChildren().get(0).getName());
        } finally {
            options.courseOptions(11, 1007, 1005);
            for (int i = 0; i < 50 && load(view).getObj().getModules().get(0).getNodes().get(1).getNodeId() != 1005; i++) {
                Thread.sleep(20);
            }
        }
    }
}
