package com.ixleria.android.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.model.Bought;
import com.ixleria.android.mycourse.view.MyCourseActivity;
import com.ixleria.android.mycourseunit.view.MyCourseUnitActivity;
import com.ixleria.greendao.dao.Green_Course;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The old my-course screen, opened with the bought old-class product: its courses load through
 * the old-class loader, a course opens in the course unit screen, and the services tab shows the
 * account's services.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseScreenTest extends BackendScreenTest {

    @Test
    public void showsTheCoursesOpensOneAndShowsTheServices() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        Bought bought = new Bought();
        bought.setAccountId("9001");
        bought.setProductId(3101);
        bought.setVersionId(1);
        bought.setName("商务英语老班");
        MyCourseActivity screen = CourseTab.start(MyCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class).putExtra("bought", bought));
        View root = screen.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.course_pager).findViewById(R.id.allcourse_list);
        CourseTab.waitFor(() -> CourseTab.shows(list, "商务英语口语"));
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, "商务英语写作") && CourseTab.shows(root, "课程服务"));

        CourseTab.tapRow(list, "商务英语口语");
        Intent unit = CourseTab.nextStarted(screen);
        assertEquals(MyCourseUnitActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals(911, ((Green_Course) unit.getSerializableExtra("course")).getServiceId());
        assertEquals(1, unit.getIntExtra("version_id", 0));

        screen.<ViewPager>findViewById(R.id.course_pager).setCurrentItem(2, false);
        CourseTab.waitFor(() -> CourseTab.shows(root, "学习报告"));
    }
}
