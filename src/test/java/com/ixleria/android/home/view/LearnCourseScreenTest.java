/*
 * Hosts LearnCourseFragment in a minimal activity, signs in through CourseTab and waits until the
 * backend's courses appear in the fragment's list. The first test checks section headers, course
 * names and an expiry line. It then taps rows and reads each started intent to see which my-course
 * screen opens and whether the extra it carries is a Bought or a BoughtKy. The second test counts
 * the dialogs shown while the list loads and checks that each new one has been dismissed. Both
 * wait through CourseTab.waitFor because the list fills asynchronously.
 */
package com.ixleria.android.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.model.Bought;
import com.ixleria.android.model.BoughtKy;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.mycourse.view.MyCourseActivity;
import com.ixleria.android.mycourse.view.MySharkCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The bought list in a plain host of the old screens: xiaoming's bought courses from the backend
 * stand-in, in sections, and a tapped course opens its old my-course screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnCourseScreenTest extends BackendScreenTest {

    /**
     * An activity with only a theme, so the fragment runs under the same BaseIxleriaActivity base
     * as in the app.
     */
    public static class Host extends BaseIxleriaActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is in place when the base class builds
            // the window.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void showsTheBoughtCoursesAndOpensOne() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        Host host = CourseTab.start(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class));
        // commitNow attaches the fragment synchronously, so its views exist before the decor view
        // is searched.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LearnCourseFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(root, "2020考研英语全程班"));
        // The message lists every text on screen, showing what was there if any expected text is
        // missing.
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, "我的课程") && CourseTab.shows(root, "老班课程")
                && CourseTab.shows(root, "商务英语老班") && CourseTab.shows(root, "考研课程") && CourseTab.shows(root, "有效期至 2027-12-31"));

        Intent course = tapRow(host, root, "商务英语老班");
        assertEquals(MyCourseActivity.class.getName(), course.getComponent().getClassName());
        // The old-course row opens MyCourseActivity with a Bought whose account id is 9001.
        assertEquals("9001", ((Bought) course.getParcelableExtra("bought")).getAccountId());
        course = tapRow(host, root, "2020考研英语全程班");
        assertEquals(MySharkCourseActivity.class.getName(), course.getComponent().getClassName());
        // The exam-course row opens MySharkCourseActivity with a BoughtKy instead, so the row's
        // type picks the screen and the extra.
        assertEquals(4102, ((BoughtKy) course.getParcelableExtra("bought")).getProductId());
    }

    /** The loading shown over the screen while the bought list loads goes once the list is shown. */
    @Test
    public void theLoadingGoesOnceTheListIsShown() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        Host host = CourseTab.start(Host.class, new Intent(RuntimeEnvironment.getApplication(), Host.class));
        // Counts the dialogs already shown, so only those shown after the fragment is added are
        // checked.
        int before = ShadowDialog.getShownDialogs().size();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LearnCourseFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(root, "2020考研英语全程班"));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertTrue(dialogs.size() > before);
        for (Dialog loading : dialogs.subList(before, dialogs.size())) {
            // Each dialog shown during loading must be dismissed by the time a course name is on
            // screen.
            assertFalse(loading.isShowing());
        }
    }

    /** Taps the shown row of that course (it has a size); the screen it opens. */
    private static Intent tapRow(Host host, View root, String name) throws Exception {
        // Only attached child rows are searched, so a course scrolled out of view would not be
        // found.
        ListView list = root.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (CourseTab.shows(row, name)) {
                // A row with zero size would still accept performClick although no user could tap
                // it, so its size is checked first.
                assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
                row.performClick();
                return CourseTab.nextStarted(host);
            }
        }
        // Lists the texts in the list, so a missing row shows what was there instead.
        throw new AssertionError("no row shows " + name + ": " + CourseTab.texts(list));
    }

}
