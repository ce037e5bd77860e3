/*
 * Exercises the download screens of several course kinds against the download library and
 * course-node tables, which keep their rows between tests. Helpers seed that data: lesson stores a
 * download row in a chosen state, node and the QiuJiBan loop store course nodes, and canDownload
 * sets the user, download root, free space and network rule. The batch tests tick a row through
 * pickAndConfirm and wait for the library to hold the new row, while the list tests read row texts
 * and states. closeScreens deletes the rows under the three product and course pairs the tests
 * use.
 */
package com.ixleria.android.downloading;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.download.batchdownload.koayan.KaoYanNode2018NodeDownLoadActivity;
import com.ixleria.android.download.batchdownload.qiujiban.node.QiuJiBanCoursNodeDownLoadActivity;
import com.ixleria.android.download.downloaded.kaoyan.DownloadedKaoYan2018NodeActivity;
import com.ixleria.android.player.DownloadedFullScreenActivity;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.downloading.activity.ChuGuoTuoFuDownLoadingActivity;
import com.ixleria.android.downloading.activity.ChuGuoYaSiDownLoadingActivity;
import com.ixleria.android.downloading.activity.SharkGaoKaoDownLoadingActivity;
import com.ixleria.android.downloading.activity.SharkKaoYanDownLoadingActivity;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * An old course screen's download list, opened as that screen opens it: the course's unfinished
 * lessons of the download library are its rows; a tap starts a paused one, delete takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadingScreensTest {

    /**
     * Every lesson goes in under user 1001 with product 7301 and course 71, the pair the list
     * screens are opened with and closeScreens deletes. Its file path sits under the app's files
     * directory.
     */
    private static IxleriaDownLoadInfo lesson(long nodeId, String name, DownLoadTaskState state) {
        IxleriaDownLoadInfo lesson = new IxleriaDownLoadInfo("1001", 7301, 71, 72, nodeId, 501, name, "",
                RuntimeEnvironment.getApplication().getFilesDir() + "/VIDEO/", 4096, IxleriaDownLoadProductType.TONGYONG);
        // The insert must succeed, because the state is set afterwards on the stored row.
        assertTrue(DownLoadDao.insert(lesson));
        DownLoadDao.updateState(Collections.singletonList(lesson), state);
        return lesson;
    }

    @After
    public void closeScreens() {
        // DownloadQueue is a shared instance and pickAndConfirm adds an entry to it, so it is
        // emptied here or the next test would start with that entry queued.
        CourseTab.closeAll();
        DownloadQueue.getInstance().clear();
        // the download library and the course tables outlive a test: take this test's rows out
        for (long[] course : new long[][]{{7301, 71}, {7501, 81}, {7601, 91}}) {
            List<IxleriaDownLoadInfo> left = DownLoadDao.queryByCourse("1001", course[0], course[1]);
            // Each remaining row is paused first, and the delete runs only when some row was
            // found.
            for (IxleriaDownLoadInfo info : left) DownLoadDao.pause(info);
            if (!left.isEmpty()) DownLoadDao.deleteNodeInfos(left);
        }
        // Node rows outlive the test too: the KaoYan 2018 nodes of product 7501 and the general
        // nodes of product 7601 are deleted by query without detaching loaded entities.
        BaseApplication.getDaoSession().getKaoYanNode2018Dao().queryBuilder()
                .where(com.ixleria.android.greendao.KaoYanNode2018Dao.Properties.UserProductId.eq(7501))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        BaseApplication.getDaoSession().getGeneralNodeDao().queryBuilder()
                .where(com.ixleria.android.greendao.GeneralNodeDao.Properties.userProductId.eq(7601))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Stores a KaoYan 2018 node under user 1001, product 7501 and course 81. The tests give the
     * chapter parent 0, type 1 and an empty item id, and give each lesson its chapter as parent,
     * type 2 and a video id.
     */
    private static void node(long id, long parent, int type, String name, String videoId) {
        KaoYanNode2018 node = new KaoYanNode2018();
        node.setUserId("1001");
        node.setUserProductId(7501);
        node.setCourseId(81);
        node.setNodeId(id);
        node.setParentId(parent);
        node.setType(type);
        node.setName(name);
        node.setItemId(videoId);
        BaseApplication.getDaoSession().getKaoYanNode2018Dao().insert(node);
    }

    /** Signed in as user 1001, room on the download root, downloads allowed on this network. */
    private static void canDownload() throws Exception {
        CourseTab.pointAtBackend();
        AppPrefs.setUserId("1001");
        // The download root is created before its stats are registered with ShadowStatFs, and it
        // is stored with a trailing slash.
        java.io.File root = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "VIDEO/");
        root.mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(root, 1_000_000, 1_000_000, 1_000_000);
        AppPrefs.setDownloadRootPath(root.getAbsolutePath() + "/");
        // With the Wi-Fi-only rule off, the network type does not hold downloads back.
        AppPrefs.setJustDownloadWithWifi(false);
    }

    /** Ticks the row that shows the text, then confirms. */
    private static void pickAndConfirm(android.app.Activity screen, RecyclerView list, String text) {
        // Only attached child views are scanned, so the row must be laid out on screen. Every row
        // showing the text is ticked through the first CheckBox that findBox finds in it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (CourseTab.shows(list.getChildAt(i), text)) {
                findBox(list.getChildAt(i)).performClick();
            }
        }
        // Idling runs what the ticks posted before the confirm button is pressed.
        ShadowLooper.idleMainLooper();
        // another download is running: the picked lessons wait in the queue
        DownloadQueue.getInstance().enqueue(new Object());
        screen.findViewById(R.id.btnConfim).performClick();
    }

    @Test
    public void qiuJiBanBatchDownloadQueuesThePickedLesson() throws Exception {
        canDownload();
        // Two general nodes are stored: 9200 is the chapter (parent 0, type 1, empty item id) and
        // 9201 is the lesson under it with item 931.
        for (long id = 9200; id <= 9201; id++) {
            GeneralNode node = new GeneralNode();
            node.setUserId("1001");
            node.setUserProductId(7601);
            node.setCourseId(91);
            node.setLearningSubjectId(92);
            node.setNodeId(id);
            node.setParentId(id == 9200 ? 0 : 9200);
            node.setType(id == 9200 ? 1 : 2);
            node.setName(id == 9200 ? "强化阶段" : "数学强化第一讲");
            node.setItemId(id == 9200 ? "" : "931");
            BaseApplication.getDaoSession().getGeneralNodeDao().insert(node);
        }
        // The course passed in carries the same user, product, course and subject ids as the nodes
        // it is meant to list.
        GeneralCourse course = new GeneralCourse();
        course.setUserId("1001");
        course.setUserProductId(7601);
        course.setCourseId(91);
        course.setLearningSubjectId(92);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiuJiBanCoursNodeDownLoadActivity.class)
                .putExtra("seasonId", 2019).putExtra("productLine", 1).putExtra("current_select_course", course);
        QiuJiBanCoursNodeDownLoadActivity screen = CourseTab.start(QiuJiBanCoursNodeDownLoadActivity.class, intent);

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        CourseTab.waitFor(() -> CourseTab.shows(list, "数学强化第一讲"));
        CourseTab.tapText(screen.getWindow().getDecorView(), "全选"); // selects every lesson, then none
        // With one lesson in the course, the first tap selects all of it, so the count reads one.
        // The second tap clears the selection, leaving only pickAndConfirm's tick.
        assertTrue(((TextView) screen.findViewById(R.id.txt_show)).getText().toString().startsWith("已选1个"));
        CourseTab.tapText(screen.getWindow().getDecorView(), "全选");
        pickAndConfirm(screen, list, "数学强化第一讲");
        CourseTab.waitFor(() -> DownLoadDao.queryByCourse("1001", 7601, 91).size() == 1);
        // The queued download's task id is the lesson node's id, 9201.
        assertEquals(9201, DownLoadDao.queryByCourse("1001", 7601, 91).get(0).getTaskId());
    }

    /** KaoYan 2018 course 81 (user product 7501): a chapter of two lessons, the second downloaded. */
    private void kaoYan2018Chapter() throws Exception {
        canDownload();
        node(8100, 0, 1, "第一章", "");
        node(8101, 8100, 2, "第一讲 导论", "901");
        node(8102, 8100, 2, "第二讲 方法", "902");
        // The second lesson gets a download row marked COMPLETE, so the batch screen shows it as
        // downloaded and the downloaded screen lists it.
        IxleriaDownLoadInfo done = new IxleriaDownLoadInfo("1001", 7501, 81, 0, 8102, 902, "第二讲 方法", "",
                AppPrefs.getDownloadRootPath(), 4096, IxleriaDownLoadProductType.KAOYAN_2018);
        DownLoadDao.insert(done);
        DownLoadDao.updateState(Collections.singletonList(done), DownLoadTaskState.COMPLETE);
    }

    @Test
    public void kaoYan2018BatchDownloadQueuesThePickedLesson() throws Exception {
        kaoYan2018Chapter();
        // as the KaoYan 2018 course screen opens it: the user product and course
        KaoYanCourse course = new KaoYanCourse();
        course.setUserProductId(7501);
        course.setCourseId(81);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaoYanNode2018NodeDownLoadActivity.class)
                .putExtra("current_select_course", course);
        KaoYanNode2018NodeDownLoadActivity screen = CourseTab.start(KaoYanNode2018NodeDownLoadActivity.class, intent);

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        CourseTab.waitFor(() -> CourseTab.shows(list, "第一讲 导论") && CourseTab.shows(list, "已下载"));
        pickAndConfirm(screen, list, "第一讲 导论");
        // Two rows are expected: the completed lesson and the newly queued first lesson.
        CourseTab.waitFor(() -> DownLoadDao.queryByCourse("1001", 7501, 81).size() == 2);
    }

    @Test
    public void kaoYan2018DownloadedLessonPlaysOffline() throws Exception {
        kaoYan2018Chapter();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedKaoYan2018NodeActivity.class)
                .putExtra("user_product_id", 7501L).putExtra("course_id", 81L);
        DownloadedKaoYan2018NodeActivity screen = CourseTab.start(DownloadedKaoYan2018NodeActivity.class, intent);

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        CourseTab.waitFor(() -> CourseTab.shows(list, "第二讲 方法"));
        // The first lesson has no download row, so it is not listed.
        assertTrue(!CourseTab.shows(list, "第一讲 导论"));
        CourseTab.tapRow(list, "第二讲 方法");
        // The intent the tap started must name the offline player.
        Intent player = CourseTab.nextStarted(screen);
        assertEquals(DownloadedFullScreenActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void listShowsUnfinishedLessonsStartsAndDeletes() {
        AppPrefs.setUserId("1001");
        // One paused and one complete lesson are stored, so the list shows a single row, the
        // paused one.
        lesson(7401, "听力第一讲", DownLoadTaskState.PAUSED);
        lesson(7402, "听力第二讲", DownLoadTaskState.COMPLETE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharkGaoKaoDownLoadingActivity.class)
                .putExtra("product_id", 7301L).putExtra("course_id", Long.valueOf(71));
        SharkGaoKaoDownLoadingActivity screen = Robolectric.buildActivity(SharkGaoKaoDownLoadingActivity.class, intent).setup().get();

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.allcourse_list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("听力第一讲", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已暂停", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        assertTrue(row.findViewById(R.id.btn_delete).getWidth() > 0);

        row.performClick();
        View root = screen.getWindow().getDecorView(); // its next frame, at the screen's size, before the download service answers
        // Measuring and laying out the decor view again binds the row's new state, so the text
        // read below is the one the tap set.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        assertEquals("等待中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // The delete button opens a dialog whose confirm text is found in the dialog's own window.
        // The looper is then idled so the delete completes.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_error_layout).getVisibility());
        // The complete row is still in the library after the paused lesson is deleted.
        assertEquals(1, DownLoadDao.queryDownloads("1001", 7301, 71).size());
        // the finished lesson leaves with the test: other tests' download manager lists product 7301
        DownLoadDao.deleteNodeInfos(DownLoadDao.queryDownloads("1001", 7301, 71));
    }

    @Test
    public void kaoYanAndChuGuoListsShowTheWaitingLesson() {
        AppPrefs.setUserId("1001");
        lesson(7403, "听力第三讲", DownLoadTaskState.WAIT);
        // Each of the three screens is opened on the same product and course and must list the
        // waiting lesson. The class name labels a failing assertion.
        for (Class<? extends android.app.Activity> cls : java.util.Arrays.asList(SharkKaoYanDownLoadingActivity.class,
                ChuGuoTuoFuDownLoadingActivity.class, ChuGuoYaSiDownLoadingActivity.class)) {
            android.app.Activity screen = CourseTab.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
                    .putExtra("product_id", 7301L).putExtra("course_id", Long.valueOf(71)));
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.allcourse_list);
            assertTrue(cls.getSimpleName(), CourseTab.shows(list, "听力第三讲"));
        }
    }


    /**
     * Walks the view tree depth-first in child order and returns the first CheckBox found, or null
     * when there is none.
     */
    private static View findBox(View view) {
        if (view instanceof android.widget.CheckBox) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findBox(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Uses the same walk as findBox, matching a TextView whose whole text equals the given text,
     * and returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
