/*
 * Runs each tutoring record screen under Robolectric against a local TestBackend that serves the
 * tutoring and ZTCApisHandler APIs, and checks that the screen ends up showing the expected texts.
 * setUp starts the backend before each test and tearDown stops it afterwards, so every screen in a
 * test talks to the same running server. shows builds an activity through its full lifecycle and
 * polls with idleUntil until the texts gathered by texts contain every expected string. It then
 * asserts on a fresh gathering, so a failure message lists what the screen really showed.
 */
package com.ixleria.android.fudaofuwu;

import static com.ixleria.backend.TestBackend.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.fudaofuwu.allrecord.detail.TutorFailureDetailActivity;
import com.ixleria.android.fudaofuwu.buke.SelectCourseTimeActivity;
import com.ixleria.android.fudaofuwu.changereserveinfo.ChangeReserveInfoActivity;
import com.ixleria.backend.TestBackend;
import com.ixleria.backend.TutoringApisHandler;
import com.ixleria.backend.ZTCApisHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tutoring record screens show the lesson, its report or failure, and the teacher from the service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorRecordScreensTest {
    private TestBackend server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start(TutoringApisHandler::new, ZTCApisHandler::new);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    static List<String> texts(View v, List<String> out) {
        // Only visible TextViews with non-empty text and a laid-out width above zero count, so
        // views that are hidden or never measured cannot satisfy an expectation.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown() && v.getWidth() > 0) out.add(((TextView) v).getText().toString());
        // Recurses depth-first in child order; callers use containsAll, so the order and any
        // duplicates in the list do not matter.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Opens the screen and waits until it shows each expected text with a size. */
    private void shows(Class<? extends android.app.Activity> type, Intent intent, String... expected) throws Exception {
        final android.app.Activity a = Robolectric.buildActivity(type, intent).setup().get();
        // A new list is built on each poll, because texts appends to the list it is given and a
        // reused list would keep texts from earlier polls.
        idleUntil(() -> texts(a.getWindow().getDecorView(), new ArrayList<String>()).containsAll(Arrays.asList(expected)));
        // Gathered once more after the wait so the assertion reports the current texts, including
        // when idleUntil returned without the condition being met.
        List<String> shown = texts(a.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(type.getSimpleName() + " shows " + shown, shown.containsAll(Arrays.asList(expected)));
    }

    private Intent intent(Class<?> type) { return new Intent(RuntimeEnvironment.getApplication(), type); }

    @Test
    public void recordScreensShowTheirLesson() throws Exception {
        // Started with no extras, so both expected values must come from the backend's replies.
        shows(ChangeReserveInfoActivity.class, intent(ChangeReserveInfoActivity.class), "13800000000", "100001");
        shows(CoachReportActivity.class, intent(CoachReportActivity.class).putExtra("learningrecordId", 9001L)
                .putExtra("teacherName", "Lily Wang"), "写作批改", "Lily Wang", "85");
        shows(TutorFailureDetailActivity.class, intent(TutorFailureDetailActivity.class).putExtra("learningrecordId", 9002L),
                "口语陪练", "学员未按时上线", "Tom Zhao");
        shows(CoachFailActivity.class, intent(CoachFailActivity.class).putExtra("learningrecordId", 9002L), "学员未按时上线");
        shows(TeacherDetailActivity.class, intent(TeacherDetailActivity.class).putExtra("teacherId", 801L), "Lily Wang", "老师简介");
        // The expected date is derived from today rather than fixed, formatted as two-digit month,
        // a dash and two-digit day, followed by the fixed time range.
        shows(SelectCourseTimeActivity.class, intent(SelectCourseTimeActivity.class).putExtra("coachOrderId", 6001L),
                java.time.LocalDate.now().minusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")) + " 10:00-10:45"); // lesson 9002, three days ago
    }
}
