/*
 * Opens the study-abroad node screen with the intent the course tab builds for the course, plus
 * module position 0. The test waits for the module's lessons to list under the player, taps one
 * and waits until the player's current video becomes that lesson with a playable address.
 */
package com.ixleria.android.chuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.chuguo.ui.ChuGuoCourseNodeActivity;
import com.ixleria.android.course.CourseTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older study-abroad node screen (the player above a module's lessons), opened with the extras
 * the course tab hands the study-abroad course screen, and the module's position.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuGuoCourseNodeScreenTest extends ChuGuoScreenTest {

    @Test
    public void theModuleListsItsLessonsUnderThePlayerAndATappedLessonPlays() throws Exception {
        // Signs in and returns the intent that tapping the named course would start, without
        // starting it.
        Intent course = CourseTab.open("xiaoming", "abc12345").tap("雅思6.5分全程班");
        // Copies every extra of that intent, points it at the node screen and picks the first
        // module.
        Intent intent = new Intent(course).setClass(RuntimeEnvironment.getApplication(), ChuGuoCourseNodeActivity.class)
                .putExtra("currentPosition", 0);

        ChuGuoCourseNodeActivity screen = CourseTab.start(ChuGuoCourseNodeActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> CourseTab.shows(list, "1.2 地图题"));
        // Forcing a new layout pass and running the main looper gives the list its final height
        // before the size checks.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isShown() && list.getHeight() > 0);
        View selector = screen.findViewById(R.id.course_header);
        assertTrue(selector.getHeight() > 0 && CourseTab.shows(selector, "雅思听力"));

        CourseTab.tapRow(list, "1.2 地图题");
        // The wait needs the address as well as the name, because the url is filled in after the
        // lesson is selected.
        CourseTab.waitFor(() -> screen.getCurrentVideo() != null && "1.2 地图题".equals(screen.getCurrentVideo().name)
                && screen.getCurrentVideo().url != null);
        assertEquals(1003, screen.getCurrentVideo().nodeId);
    }
}
