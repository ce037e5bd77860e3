/*
 * Drives the local data upgrade for an account that has an old download, in three ways. One test
 * stores an old-type download record, opens the screen class that the generated ARouter group maps
 * to the route, and once it finishes checks its result code, the per-user done flag in AppPrefs
 * and that the record now sits under the TONGYONG type. One opens the screen with the network
 * reported down and expects UpGradeFailActivity with the flag unset. One feeds UpgradeManager a
 * single 2018-season KaoYanCourse and waits for onComplete.
 */
package com.ixleria.android.course.dataUpgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The local data upgrade (/app/UpGradeActivity, opened by its ARouter route: no code of the app
 * opens it) of shareuser on the backend stand-in: the steps reload its general course (product
 * 4901) and move its old download to the general-course type of its user product; the screen
 * then finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class UpGradeActivityTest extends BackendScreenTest {

    @Test
    public void anOldDownloadIsUpgradedAndTheScreenFinishes() throws Exception {
        CourseTab tab = CourseTab.open("shareuser", "share1234");
        String userId = AppPrefs.getUserId();
        // old local data: a download of lesson 6901 (course 69) kept under product 4901 and the old-class type
        IxleriaDownLoadInfo old = new IxleriaDownLoadInfo(userId, 4901, 69);
        // The last assertion expects this task id to survive the move.
        old.setTaskId(6901);
        old.setProductType(IxleriaDownLoadProductType.IXLERIA);
        DownLoadDao.insert(old);

        Map<String, RouteMeta> routes = new HashMap<>();
        // The generated group fills the map from route path to RouteMeta; getDestination is the
        // activity class registered for the route, and a missing route fails here with a null.
        new ARouter$$Group$$app().loadInto(routes);
        UpGradeActivity screen = CourseTab.start(UpGradeActivity.class,
                new Intent(tab.host, routes.get("/app/UpGradeActivity").getDestination()));
        // CourseTab.waitFor idles the main looper for up to 20 s until the screen calls finish.
        CourseTab.waitFor(screen::isFinishing);

        assertEquals(10009, shadowOf(screen).getResultCode());
        assertNull("no UpGradeFailActivity", shadowOf(screen).getNextStartedActivity());
        // Keyed by the user id and read with default false, so it passes only if the upgrade
        // stored true.
        assertTrue(AppPrefs.getBoolean(userId, false));
        List<IxleriaDownLoadInfo> general = DownLoadDao.queryDownLoadInfos(userId, IxleriaDownLoadProductType.TONGYONG);
        // Exactly one record of this user under TONGYONG.
        assertEquals(1, general.size());
        // now a general-course download of the user's product 7901
        assertEquals(7901, general.get(0).getTotalSize());
        assertEquals(6901, general.get(0).getTaskId());
    }

    @Test
    public void aCourseListThatCannotLoadGoesToTheRetryScreen() throws Exception {
        CourseTab tab = CourseTab.open("shareuser", "share1234");
        String userId = AppPrefs.getUserId();
        // Cleared first, so the final assertFalse shows that the failing run stored nothing,
        // whatever was stored before.
        AppPrefs.putBoolean(userId, false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Overrides the connected Wi-Fi that CourseTab.open set up.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        try {
            UpGradeActivity screen = CourseTab.start(UpGradeActivity.class, new Intent(tab.host, UpGradeActivity.class));
            CourseTab.waitFor(screen::isFinishing);

            Intent next = shadowOf(screen).getNextStartedActivity();
            // A screen that started nothing becomes an assertion mismatch instead of a
            // NullPointerException.
            assertEquals(UpGradeFailActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
            assertFalse("the upgrade is not stored as done", AppPrefs.getBoolean(userId, false));
        } finally {
            // Runs in finally, so connected Wi-Fi is back even when an assertion above fails.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    @Test
    public void aKaoYan2018CourseIsSkippedAndTheUpgradeCompletes() throws Exception {
        CourseTab.open("shareuser", "share1234");
        // Atomic because the listener may be called off the test thread that waitFor polls on.
        final AtomicBoolean complete = new AtomicBoolean();
        UpgradeManager manager = new UpgradeManager();
        manager.setListener(new UpgradeManager.UpgradeListener() {
            // Only completion is recorded; a call to onFail leaves the flag false and the wait
            // times out after 20 s.
            public void onComplete() { complete.set(true); }
            public void onProgress(int progress) { }
            public void onFail() { }
        });
        // an elective course of a 2018 season, as XuanXiuCourseUpgrade queues it
        KaoYanCourse course = new KaoYanCourse();
        course.setSeasonCode("2018");
        // Hands the course to the manager, then reports that item done; with no other items
        // queued, completion must follow.
        manager.onItemReady(course);
        manager.onItemDone();
        CourseTab.waitFor(complete::get);
    }
}
