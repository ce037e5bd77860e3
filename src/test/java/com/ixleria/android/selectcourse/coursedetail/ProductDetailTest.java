/*
 * Opens the product detail screen with the extras of product 3101 and checks what it shows once
 * the backend answers. The header shows the price and lesson count, and the buy bar fits on the
 * screen. The tests then move the view pager through its tabs in order. Tab 1, the course table,
 * opens the unit table activity. Tab 2 lists a live class and tab 3 a teacher's profile. Each
 * check waits through CourseTab.waitFor, because the data arrives asynchronously.
 */
package com.ixleria.android.selectcourse.coursedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.selectcourse.coursedetail.coursetable.CourseUnitTableActivity;
import com.ixleria.android.view.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The product detail screen, opened with a found product's extras: its header shows the stand-in's
 * product, its tabs the course table (whose course opens its units), the lives and the teachers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends BackendScreenTest {

    @Test
    public void theProductAndItsTabsShowTheCatalogue() throws Exception {
        ProductDetailActivity detail = CourseTab.start(ProductDetailActivity.class, new Intent()
                .putExtra("product_id", "3101").putExtra("version_id", "1").putExtra("name", "英语四级冲刺班")
                .putExtra("strPrice", "199.0").putExtra("strLesson", "3").putExtra("category_id", "5501"));
        View root = detail.getWindow().getDecorView();
        // The "199.0" price extra appears formatted as "¥199.00" once the product loads.
        CourseTab.waitFor(() -> CourseTab.shows(root, "¥199.00"));
        assertTrue(CourseTab.shows(root, "课时:3  有效期:365天"));
        int[] buy = new int[2];
        detail.findViewById(R.id.btn_buy).getLocationInWindow(buy); // the buy bar on the screen
        // The buy button's top in window coordinates plus its height must stay within the decor
        // view, so the button isn't pushed off screen.
        assertTrue(buy[1] + detail.findViewById(R.id.btn_buy).getHeight() <= root.getHeight());

        CustomViewPager pager = (CustomViewPager) detail.findViewById(R.id.view_pager);
        // Passing false jumps to the tab without a smooth scroll.
        pager.setCurrentItem(1, false);
        RecyclerView courses = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recyclerView);
        CourseTab.waitFor(() -> courses.getAdapter().getItemCount() == 1);
        CourseTab.tapRow(courses, "英语四级冲刺班");
        // Starts the activity whose intent the detail screen launched when the course row was
        // tapped.
        CourseUnitTableActivity units = CourseTab.start(CourseUnitTableActivity.class, CourseTab.nextStarted(detail));
        RecyclerView unitList = (RecyclerView) units.findViewById(R.id.recyclerView);
        CourseTab.waitFor(() -> unitList.getAdapter().getItemCount() == 4);
        assertEquals(" [第一章 听力] [] [1.1 听力技巧] [试听] [1.2 听力真题] [] [第二章 阅读] []", CourseTab.texts(unitList));

        pager.setCurrentItem(2, false);
        CourseTab.waitFor(() -> CourseTab.shows(pager, "四级写作押题直播"));
        pager.setCurrentItem(3, false);
        CourseTab.waitFor(() -> CourseTab.shows(pager, "四级阅读主讲，十年教龄。"));
    }
}
