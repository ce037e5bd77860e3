/*
 * Drives the study-abroad course screens under Robolectric: the course home, node list, player,
 * entrance test, batch-download pickers and the download manager. Each hop is checked by the class
 * of the intent the current screen started, and that same intent then starts the next screen, so
 * each test is one chain of screens. CourseTab does the sign-in, row taps, waiting and activity
 * starts. The download tests share state through DownLoadDao and the download root kept in
 * AppPrefs, so each one removes the rows it made in a finally block.
 */
package com.ixleria.android.chuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixleria.android.DownloadQueue;
import com.ixleria.android.chuguo.batchdownload.module.ChuGuoModuleDownLoadActivity;
import com.ixleria.android.chuguo.batchdownload.node.ChuGuoNodeDownLoadActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ixleria.android.chuguo.downloaded.module.DownloadedChuGuoMoudelActivity;
import com.ixleria.android.chuguo.downloaded.node.DownloadedChuGuoNodeActivity;
import com.ixleria.android.download.downloadmanager.DownLoadManagerActivity;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import java.util.Collections;

import com.ixleria.android.R;
import com.ixleria.android.chuguo.play.ChuGuoFullPlayActivity;
import com.ixleria.android.chuguo.ui.ChuGuoCourseActivity;
import com.ixleria.android.chuguo.ui.ChuGuoCourseNodeActivity1;
import com.ixleria.android.chuguo.ui.EntranceTestActivity;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The study-abroad course screens as the course tab opens them, on the shared backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuGuoScreensTest extends ChuGuoScreenTest {

    @Test
    public void aModuleOpensItsNodesAndAVideoNodeStartsThePlayer() throws Exception {
        // Checking the target class before starting it makes a wrong route fail here, not later as
        // a missing view.
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("雅思6.5分全程班");
        assertEquals(ChuGuoCourseActivity.class.getName(), home.getComponent().getClassName());

        ChuGuoCourseActivity course = CourseTab.start(ChuGuoCourseActivity.class, home);
        RecyclerView modules = course.findViewById(R.id.recy_course);
        // The null check on the adapter comes first because the list may have no adapter until the
        // screen sets one. The wait ends only when exactly two modules are shown.
        CourseTab.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 2);
        CourseTab.tapRow(modules, "雅思听力");
        Intent nodes = CourseTab.nextStarted(course);
        assertEquals(ChuGuoCourseNodeActivity1.class.getName(), nodes.getComponent().getClassName());

        ChuGuoCourseNodeActivity1 node = CourseTab.start(ChuGuoCourseNodeActivity1.class, nodes);
        RecyclerView list = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> CourseTab.shows(list, "1.1 数字与字母"));
        CourseTab.tapRow(list, "1.1 数字与字母");
        Intent play = CourseTab.nextStarted(node);
        assertEquals(ChuGuoFullPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the tapped node's id. The default of 0 makes a missing extra fail
        // the assert instead of passing unnoticed.
        assertEquals(1002, play.getLongExtra("node_select_id", 0));

        ChuGuoFullPlayActivity player = CourseTab.start(ChuGuoFullPlayActivity.class, play);
        // The player shows the node name only after it has loaded that node, so this waits for the
        // load itself.
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "1.1 数字与字母"));
    }

    @Test
    public void aCourseNeedingAdmissionOpensTheEntranceTestAndLoadsAfterAPass() throws Exception {
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("雅思6.5分全程班");
        // the extras the course tab fills for a course that needs admission
        home.putExtra("needAdmission", true).putExtra("admissionUrl", "/web/chuguo/admission/4301");
        ChuGuoCourseActivity course = CourseTab.start(ChuGuoCourseActivity.class, home);
        // The gate is started for a result, so it sits in the for-result queue. Its request code,
        // 102, is reused below to hand the result back.
        ShadowActivity.IntentForResult gate = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(EntranceTestActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(102, gate.requestCode);
        RecyclerView modules = course.findViewById(R.id.recy_course);
        // Until the test is passed the course loads nothing, so the module list holds zero items
        // right after start.
        assertEquals(0, modules.getAdapter().getItemCount());

        EntranceTestActivity test = CourseTab.start(EntranceTestActivity.class, gate.intent);
        assertTrue(CourseTab.shows(test.getWindow().getDecorView(), "雅思6.5分全程班"));
        // The test button opens the web page, passing admissionUrl through unchanged as
        // intent_key_url.
        test.findViewById(R.id.btn_test).performClick();
        ShadowActivity.IntentForResult page = shadowOf(test).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("/web/chuguo/admission/4301", page.intent.getStringExtra("intent_key_url"));

        // the web test passes: the gate hands the pass back and the course loads
        shadowOf(test).receiveResult(page.intent, 102, new Intent().putExtra("needAdmission", true));
        // The pass result makes the entrance test finish itself. The course then needs that
        // screen's own result to go on.
        assertTrue(test.isFinishing());
        // The course gets the gate's stored result code and intent, as Android would deliver them
        // once the gate finishes.
        shadowOf(course).receiveResult(gate.intent, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        CourseTab.waitFor(() -> modules.getAdapter().getItemCount() == 2);
        // After a pass the course stays open with its two modules loaded.
        assertTrue(!course.isFinishing());
    }

    /** The user's 雅思 course home, its modules loaded, on Wi-Fi with room on the download root. */
    private static ChuGuoCourseActivity openCourse() throws Exception {
        // The download root is a VIDEO directory under the app's files directory. It is created
        // first so the path exists for the size registration below.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VIDEO/");
        root.mkdirs();
        // Registering one million blocks of total, free and available space on the root lets any
        // free-space check on it succeed.
        ShadowStatFs.registerStats(root, 1_000_000, 1_000_000, 1_000_000);
        // The root is stored with a trailing slash, and the later download rows take their path
        // from this same preference.
        AppPrefs.setDownloadRootPath(root.getAbsolutePath() + "/");
        ChuGuoCourseActivity course = CourseTab.start(ChuGuoCourseActivity.class,
                CourseTab.open("xiaoming", "abc12345").tap("雅思6.5分全程班"));
        RecyclerView modules = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 2);
        return course;
    }

    /** Ticks the check box of the row of a list that shows that text. */
    private static void tick(RecyclerView list, String text) {
        // a frame passes first, as on a device: the screen's menu is made on the first frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only the list's attached child views are searched, so the row must already be laid out.
        // A row scrolled off screen ends in the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (CourseTab.shows(list.getChildAt(i), text)) {
                // The row must contain a check box; otherwise box is null and the click throws.
                CheckBox box = findCheckBox(list.getChildAt(i));
                box.performClick();
                // Idling runs any work the click posted before the caller presses confirm.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Searches depth first and returns the first CheckBox in pre-order, the view itself included,
     * or null if the tree has none.
     */
    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) return (CheckBox) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox box = findCheckBox(((ViewGroup) view).getChildAt(i));
                if (box != null) return box;
            }
        }
        return null;
    }

    @Test
    public void choosingModulesOrNodesToDownloadQueuesTheirLessons() throws Exception {
        // Collects every queued row so the finally block can pause and delete them even when an
        // assert fails part way through.
        List<IxleriaDownLoadInfo> queued = new ArrayList<>();
        try {
            // the course home's download button: the modules to choose from
            ChuGuoCourseActivity course = openCourse();
            Toolbar bar = course.findViewById(R.id.common_toolbar);
            // Fires the toolbar's download action as if the user picked it from the menu.
            bar.getMenu().performIdentifierAction(R.id.action_download, 0);
            Intent choose = CourseTab.nextStarted(course);
            assertEquals(ChuGuoModuleDownLoadActivity.class.getName(), choose.getComponent().getClassName());
            ChuGuoModuleDownLoadActivity modules = CourseTab.start(ChuGuoModuleDownLoadActivity.class, choose);
            RecyclerView moduleList = modules.findViewById(R.id.recyclerView);
            CourseTab.waitFor(() -> moduleList.getAdapter() != null && moduleList.getAdapter().getItemCount() == 2);
            tick(moduleList, "雅思阅读");
            modules.findViewById(R.id.btnConfim).performClick();
            // Confirming stores the chosen module's lesson in DownLoadDao. The wait ends when
            // exactly one row exists under that course key.
            CourseTab.waitFor(() -> DownLoadDao.queryByCourse("1001", 7301, 12).size() == 1);
            queued.addAll(DownLoadDao.queryByCourse("1001", 7301, 12));
            assertEquals(2002, queued.get(0).getTaskId());
            // After confirming, the picker closes itself.
            assertTrue(modules.isFinishing());

            // the node screen's batch download: one lesson of the module
            CourseTab.tapRow(course.findViewById(R.id.recy_course), "雅思听力");
            ChuGuoCourseNodeActivity1 node = CourseTab.start(ChuGuoCourseNodeActivity1.class, CourseTab.nextStarted(course));
            // Opens the node screen's batch picker through its menu item, as a user tap would.
            shadowOf(node).clickMenuItem(R.id.action_download_edit);
            Intent pick = CourseTab.nextStarted(node);
            assertEquals(ChuGuoNodeDownLoadActivity.class.getName(), pick.getComponent().getClassName());
            ChuGuoNodeDownLoadActivity nodes = CourseTab.start(ChuGuoNodeDownLoadActivity.class, pick);
            RecyclerView nodeList = nodes.findViewById(R.id.recyclerView);
            CourseTab.waitFor(() -> CourseTab.shows(nodeList, "1.2 地图题"));
            tick(nodeList, "1.2 地图题");
            nodes.findViewById(R.id.btnConfim).performClick();
            CourseTab.waitFor(() -> DownLoadDao.queryByCourse("1001", 7301, 11).size() == 1);
            queued.addAll(DownLoadDao.queryByCourse("1001", 7301, 11));
            // Index 1 is the node-screen lesson, because the module picker's row was added to the
            // list first.
            assertEquals(1003, queued.get(1).getTaskId());
        } finally {
            // The queue is cleared first. Both keys are then queried again, in case the try block
            // failed before adding its rows, so the list may hold a row twice and each copy is
            // paused and deleted.
            DownloadQueue.getInstance().clear();
            queued.addAll(DownLoadDao.queryByCourse("1001", 7301, 11));
            queued.addAll(DownLoadDao.queryByCourse("1001", 7301, 12));
            // the queued downloads stop with the test
            for (IxleriaDownLoadInfo info : queued) DownLoadDao.pause(info);
            DownLoadDao.deleteNodeInfos(queued);
        }
    }

    @Test
    public void downloadedModulesOpenOfflineFromTheDownloadManager() throws Exception {
        openCourse();
        // a lesson of module 雅思听力 downloaded, as the node screens queue it
        IxleriaDownLoadInfo lesson = new IxleriaDownLoadInfo("1001", 7301, 11, 1002, 9001, "1.1 数字与字母", "",
                AppPrefs.getDownloadRootPath(), 52428800, IxleriaDownLoadProductType.CHUGUO);
        // The row must be inserted before its state can be set. Once marked COMPLETE, the manager
        // lists it as finished.
        assertTrue(DownLoadDao.insert(lesson));
        DownLoadDao.updateState(Collections.singletonList(lesson), DownLoadTaskState.COMPLETE);
        try {
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means offline, so the screens below can only show stored rows.
            shadowOf(connectivity).setActiveNetworkInfo(null);

            DownLoadManagerActivity manager = CourseTab.start(DownLoadManagerActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DownLoadManagerActivity.class));
            RecyclerView courses = manager.findViewById(R.id.recycleView);
            // The manager lists the course as a header with its entries after it, so at least two
            // items are needed.
            CourseTab.waitFor(() -> courses.getAdapter().getItemCount() >= 2);
            int header = -1;
            for (int i = 0; i < courses.getAdapter().getItemCount(); i++) {
                // Keeps the last row whose text is the course title. If none matches, header stays
                // -1 and row 0 is clicked.
                if (CourseTab.shows(CourseTab.row(courses, i), "雅思6.5分全程班")) header = i;
            }
            // The row right after the course header is the course's downloaded entry.
            CourseTab.row(courses, header + 1).performClick();
            Intent modulesIntent = CourseTab.nextStarted(manager);
            assertEquals(DownloadedChuGuoMoudelActivity.class.getName(), modulesIntent.getComponent().getClassName());

            DownloadedChuGuoMoudelActivity modules = CourseTab.start(DownloadedChuGuoMoudelActivity.class, modulesIntent);
            RecyclerView moduleList = modules.findViewById(R.id.recyclerView);
            CourseTab.waitFor(() -> CourseTab.shows(moduleList, "雅思听力"));
            // Only modules with a downloaded lesson are listed, and 雅思阅读 has none.
            assertTrue(!CourseTab.shows(moduleList, "雅思阅读"));
            CourseTab.tapRow(moduleList, "雅思听力");
            Intent nodesIntent = CourseTab.nextStarted(modules);
            assertEquals(DownloadedChuGuoNodeActivity.class.getName(), nodesIntent.getComponent().getClassName());

            DownloadedChuGuoNodeActivity nodes = CourseTab.start(DownloadedChuGuoNodeActivity.class, nodesIntent);
            RecyclerView nodeList = nodes.findViewById(R.id.recyclerView);
            CourseTab.waitFor(() -> CourseTab.shows(nodeList, "1.1 数字与字母"));
        } finally {
            // Deleting the row in finally keeps it out of later tests even when an assert fails.
            DownLoadDao.deleteNodeInfos(Collections.singletonList(lesson));
        }
    }
}
