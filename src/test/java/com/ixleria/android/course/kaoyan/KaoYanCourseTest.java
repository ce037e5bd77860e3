/*
 * Robolectric tests drive the KaoYan course screens from the course tab through to the player.
 * Each test logs in with CourseTab.open and taps a course. It starts the activity named by the
 * returned Intent and waits until that screen's RecyclerView adapter has loaded its rows. It then
 * taps a row and checks which activity the next started Intent targets, handing that Intent on to
 * the next screen. Beyond the 2019 and 2020 paths, the tests cover stored video progress becoming
 * a local study record, limited subject changes through a dialog and popup, choosing an elective
 * on a web page whose result is fed back to the subject list, an elective picked inside a node
 * list, and the 2018 list running on a 2020 course's extras.
 */
package com.ixleria.android.course.kaoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.course.kaoyan.kaoyan2018.KaoYan2018NodeActivity;
import com.ixleria.android.course.kaoyan.kaoyan2019.KaoYan2019CourseActivity;
import com.ixleria.android.course.kaoyan.kaoyan2019.KaoYan2019NodeActivity;
import com.ixleria.android.course.kaoyan.kaoyan2020.KaoYan2020CourseActivity;
import com.ixleria.android.course.kaoyan.kaoyan2020.KaoYan2020NodeActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYan2018CourseActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYan2019JuHeActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYan2020JuHeActivity;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.backend.CourseBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * KaoYan courses (2019 and 2020) from the course tab: its subjects, the courses of a subject, their nodes, and a
 * video node opening the player; a subject's choice.
 */
@RunWith(RobolectricTestRunner.class)
public class KaoYanCourseTest extends BackendScreenTest {

    @Test
    public void aKaoYan2020CourseOpensASubjectAndPlaysANode() throws Exception {
        // The returned Intent is only inspected here; the next line checks that the 2020 course is
        // routed to KaoYan2020JuHeActivity before that screen is started with it.
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("2020考研英语全程班");
        assertEquals(KaoYan2020JuHeActivity.class.getName(), home.getComponent().getClassName());

        KaoYan2020JuHeActivity juHe = CourseTab.start(KaoYan2020JuHeActivity.class, home);
        RecyclerView subjects = juHe.findViewById(R.id.recy_course);
        // The null check allows for the adapter not being set when the activity starts, so the
        // wait must pass before any row is tapped; exactly 2 rows marks the subject list as fully
        // loaded.
        CourseTab.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 2);
        CourseTab.tapRow(subjects, "英语一");
        // nextStarted yields the Intent the tapped row fired, and start is then given that same
        // Intent, so each screen receives the extras the previous one put.
        Intent subject = CourseTab.nextStarted(juHe);
        assertEquals(KaoYan2020CourseActivity.class.getName(), subject.getComponent().getClassName());

        KaoYan2020CourseActivity course = CourseTab.start(KaoYan2020CourseActivity.class, subject);
        RecyclerView courses = course.findViewById(R.id.recy_course);
        // Unlike the subject list, the course list only has to be non-empty before its row is
        // tapped.
        CourseTab.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
        CourseTab.tapRow(courses, "英语一阅读");
        Intent nodes = CourseTab.nextStarted(course);
        assertEquals(KaoYan2020NodeActivity.class.getName(), nodes.getComponent().getClassName());

        KaoYan2020NodeActivity node = CourseTab.start(KaoYan2020NodeActivity.class, nodes);
        RecyclerView list = node.findViewById(R.id.recycle_course);
        // The node list must hold more than one row before the lesson is tapped.
        CourseTab.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        CourseTab.tapRow(list, "阅读精讲第一讲");
        Intent play = CourseTab.nextStarted(node);
        assertEquals(GeneralFullPlayActivity.class.getName(), play.getComponent().getClassName());

        // The player is started so the test can check that the tapped lesson's title reaches the
        // playing video, not only that the Intent targets GeneralFullPlayActivity.
        GeneralFullPlayActivity player = CourseTab.start(GeneralFullPlayActivity.class, play);
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "阅读精讲第一讲")); // the title of the video playing
    }

    @Test
    public void aKaoYan2019CourseOpensASubjectAndPlaysANode() throws Exception {
        // The 2019 path repeats the 2020 steps with another account and a list of three subjects,
        // checked against the 2019 activity classes.
        Intent home = CourseTab.open("hk_user", "pass2020").tap("2019考研英语全程班");
        assertEquals(KaoYan2019JuHeActivity.class.getName(), home.getComponent().getClassName());

        KaoYan2019JuHeActivity juHe = CourseTab.start(KaoYan2019JuHeActivity.class, home);
        RecyclerView subjects = juHe.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 3);
        CourseTab.tapRow(subjects, "英语二");
        Intent subject = CourseTab.nextStarted(juHe);
        assertEquals(KaoYan2019CourseActivity.class.getName(), subject.getComponent().getClassName());

        KaoYan2019CourseActivity course = CourseTab.start(KaoYan2019CourseActivity.class, subject);
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
        CourseTab.tapRow(courses, "英语二写作");
        Intent nodes = CourseTab.nextStarted(course);
        assertEquals(KaoYan2019NodeActivity.class.getName(), nodes.getComponent().getClassName());

        KaoYan2019NodeActivity node = CourseTab.start(KaoYan2019NodeActivity.class, nodes);
        RecyclerView list = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        CourseTab.tapRow(list, "写作精讲第二讲");
        Intent play = CourseTab.nextStarted(node);
        assertEquals(GeneralFullPlayActivity.class.getName(), play.getComponent().getClassName());

        GeneralFullPlayActivity player = CourseTab.start(GeneralFullPlayActivity.class, play);
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "写作精讲第二讲")); // the title of the video playing
    }

    @Test
    public void aKaoYan2019SubjectLoadsItsLearningRecord() throws Exception {
        // what the player uploaded before: hk_user finished 写作精讲第一讲 (node 7611 of course 76)
        Map<String, String> finished = new HashMap<>();
        // The progress row is stored in the backend's videoProgress data before any screen opens,
        // so opening the subject has to fetch it rather than find it locally.
        finished.put("userId", "1002");
        finished.put("courseId", "76");
        finished.put("nodeId", "7611");
        finished.put("isFinished", "1");
        CourseBackend.get().getData().store("videoProgress", finished);

        KaoYan2019JuHeActivity juHe = CourseTab.start(KaoYan2019JuHeActivity.class,
                CourseTab.open("hk_user", "pass2020").tap("2019考研英语全程班"));
        RecyclerView subjects = juHe.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 3);
        CourseTab.tapRow(subjects, "英语二");
        CourseTab.start(KaoYan2019CourseActivity.class, CourseTab.nextStarted(juHe));
        // The local study record for user 1002, 7601 and course 76 is polled until it exists; its
        // path id must then be node 7611 from the stored progress.
        CourseTab.waitFor(() -> !new StudyRecordDataSource().queryStudyRecord("1002", 7601, 76).isEmpty());
        assertEquals(7611, new StudyRecordDataSource().queryStudyRecord("1002", 7601, 76).get(0).getPathId());
    }

    /** 数学 must choose between 数学二 and 数学三, twice at most: the first choice, a change (its course opens the subject picked), and a third refused. */
    @Test
    public void aKaoYanCourseTakesTheSubjectPickedAndChangesItOnce() throws Exception {
        // Each tap on the subject row opens a dialog showing the changes left (2, then 1, then 0);
        // confirming with 确定 opens the popup that pickSubject taps.
        KaoYan2019JuHeActivity juHe = CourseTab.start(KaoYan2019JuHeActivity.class,
                CourseTab.open("hk_user", "pass2020").tap("2019考研英语全程班"));
        RecyclerView subjects = juHe.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(subjects, "请选择科目"));
        CourseTab.tapText(subjects, "请选择科目");
        CourseTab.tapText(CourseTab.dialog("剩余可修改次数：2次"), "确定");
        pickSubject("数学二");
        // Total progress follows the picked subject: 30% under 数学二 and 60% after the change to
        // 数学三.
        CourseTab.waitFor(() -> CourseTab.shows(subjects, "数学二") && CourseTab.shows(subjects, "总进度 30%"));

        CourseTab.tapText(subjects, "数学二"); // the same subject again: nothing is posted, one change is left
        CourseTab.tapText(CourseTab.dialog("剩余可修改次数：1次"), "确定");
        pickSubject("数学二");
        CourseTab.tapText(subjects, "数学二");
        CourseTab.tapText(CourseTab.dialog("剩余可修改次数：1次"), "确定");
        pickSubject("数学三");
        // Finding this confirmation dialog shows the change to 数学三 was accepted.
        CourseTab.dialog("你已成功修改科目，科目所对应的资料将同步更换，此前状态为打包中、已发送的资料将不再重复寄送哦");
        CourseTab.waitFor(() -> CourseTab.shows(subjects, "数学三") && CourseTab.shows(subjects, "总进度 60%"));
        // The course opened from the 数学 row must list 数学三基础, which shows that the row now carries
        // the changed subject.
        CourseTab.tapRow(subjects, "数学"); // the picked subject's course opens its lessons
        KaoYan2019CourseActivity course = CourseTab.start(KaoYan2019CourseActivity.class, CourseTab.nextStarted(juHe));
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(courses, "数学三基础"));
        CourseTab.tapRow(courses, "数学三基础");
        KaoYan2019NodeActivity node = CourseTab.start(KaoYan2019NodeActivity.class, CourseTab.nextStarted(course));
        CourseTab.waitFor(() -> CourseTab.shows(node.findViewById(R.id.recycle_course), "数学三第一讲"));

        // With zero changes left, the picker still opens, but choosing 数学二 ends in the toast
        // 剩余可修改次数为0 and no change.
        CourseTab.tapText(subjects, "数学三"); // none left: refused
        CourseTab.tapText(CourseTab.dialog("剩余可修改次数：0次"), "确定");
        pickSubject("数学二");
        CourseTab.waitFor(() -> "剩余可修改次数为0".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * pickSubject taps a name in the latest popup window recorded by the application's shadow, so
     * it must come right after a step that opens a popup.
     */
    private static void pickSubject(String name) {
        CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name);
    }

    /** 政治 must choose its course on its choose page; chosen, it opens with that course. */
    @Test
    public void aKaoYanCourseWithNoSubjectsChoosesOnItsPage() throws Exception {
        KaoYan2019JuHeActivity juHe = CourseTab.start(KaoYan2019JuHeActivity.class,
                CourseTab.open("hk_user", "pass2020").tap("2019考研英语全程班"));
        RecyclerView subjects = juHe.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(subjects, "去选择可选课程"));
        CourseTab.tapText(subjects, "去选择可选课程");
        Intent page = CourseTab.nextStarted(juHe);
        // The content CourseTab.page returns for the URL in intent_key_url must list 政治冲刺 before
        // the web screen is driven.
        assertTrue(CourseTab.page(page.getStringExtra("intent_key_url")).contains("政治冲刺"));
        WebViewActivity web = CourseTab.start(WebViewActivity.class, page);
        // The choice of course 84 is submitted with the current sid from AppPrefs.
        CourseTab.choose(web, "84", AppPrefs.getSid());
        // Robolectric does not deliver an activity result by itself, so the web screen's result
        // code and Intent are handed back to juHe here.
        shadowOf(juHe).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        // The wait ends once the bracketed prompt is gone from the list's texts, which shows that
        // the choice reached the subject list.
        CourseTab.waitFor(() -> !CourseTab.texts(subjects).contains("[去选择可选课程]"));

        CourseTab.tapRow(subjects, "政治");
        KaoYan2019CourseActivity course = CourseTab.start(KaoYan2019CourseActivity.class, CourseTab.nextStarted(juHe));
        CourseTab.waitFor(() -> CourseTab.shows(course.findViewById(R.id.recy_course), "政治冲刺"));
        CourseTab.playLesson(course, KaoYan2019NodeActivity.class, "政治冲刺", "政治冲刺第一讲"); // it opens with a lesson that plays
    }

    @Test
    public void aKaoYan2019ElectivePickedShowsItsLessons() throws Exception {
        KaoYan2019JuHeActivity juHe = CourseTab.start(KaoYan2019JuHeActivity.class,
                CourseTab.open("hk_user", "pass2020").tap("2019考研英语全程班"));
        RecyclerView subjects = juHe.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(subjects, "英语二"));
        CourseTab.tapRow(subjects, "英语二");
        KaoYan2019CourseActivity course = CourseTab.start(KaoYan2019CourseActivity.class, CourseTab.nextStarted(juHe));
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(courses, "英语二写作"));
        CourseTab.tapRow(courses, "英语二写作");
        KaoYan2019NodeActivity node = CourseTab.start(KaoYan2019NodeActivity.class, CourseTab.nextStarted(course));
        RecyclerView list = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> CourseTab.shows(list, "图画作文"));
        // Tapping 图画作文 opens a popup of options; picking 图表作文 must switch the list to that
        // option's lessons.
        CourseTab.tapText(list, "图画作文");
        pickSubject("图表作文");
        CourseTab.waitFor(() -> CourseTab.shows(list, "图表作文第一讲"));
    }

    @Test
    public void aKaoYan2018CourseListOpensASubjectsLessonsUnderThePlayerAndPlaysOne() throws Exception {
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("2020考研英语全程班"); // a KaoYan course's extras
        // setClassName retargets the 2020 course's Intent at KaoYan2018CourseActivity, so the 2018
        // list runs on the same extras.
        KaoYan2018CourseActivity list = CourseTab.start(KaoYan2018CourseActivity.class,
                home.setClassName(home.getComponent().getPackageName(), KaoYan2018CourseActivity.class.getName()));
        RecyclerView subjects = list.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 2);
        CourseTab.tapRow(subjects, "英语一");
        Intent nodes = CourseTab.nextStarted(list);
        assertEquals(KaoYan2018NodeActivity.class.getName(), nodes.getComponent().getClassName());

        KaoYan2018NodeActivity node = CourseTab.start(KaoYan2018NodeActivity.class, nodes);
        RecyclerView lessons = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> CourseTab.shows(lessons, "阅读精讲第一讲")); // its chapter opened at the first lesson
        // A positive height shows the lesson list is laid out, while the header shows the subject
        // 英语一.
        assertTrue(lessons.getHeight() > 0 && CourseTab.shows(node.findViewById(R.id.course_header), "英语一"));
        CourseTab.tapRow(lessons, "阅读精讲第一讲");
        // Here tapping a lesson plays it inside the node screen instead of starting
        // GeneralFullPlayActivity; the wait ends when the current video has a url.
        CourseTab.waitFor(() -> node.getCurrentVideo() != null && node.getCurrentVideo().url != null);
        assertEquals("阅读精讲第一讲", node.getCurrentVideo().name);
    }
}
