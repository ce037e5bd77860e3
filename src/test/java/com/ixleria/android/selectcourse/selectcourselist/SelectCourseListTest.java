/*
 * Each test opens one of the course screens in Robolectric with the extras that screen reads and
 * polls the shown texts until the catalogue data has loaded. The course list for one category
 * checks which products appear and what its row tap and filter popup do. The two search screens
 * are checked for searching all categories, searching one category, and replacing earlier results.
 */
package com.ixleria.android.selectcourse.selectcourselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.selectcourse.coursedetail.ProductDetailActivity;
import com.ixleria.android.selectcourse.selectcourselist.search.SerachActivity;
import com.ixleria.android.selectcourse.selectcourselist.search.SerachByCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The category's course list and the searches show the stand-in's catalogue, and a found product
 * opens its detail with its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCourseListTest extends BackendScreenTest {

    @Test
    public void aCategoryListsItsProductsWhichOpenTheirDetail() throws Exception {
        // Category 55 is the one whose products this screen should list; the title extra is only
        // shown.
        SelectCourseListCourseActivity list = CourseTab.start(SelectCourseListCourseActivity.class,
                new Intent().putExtra("title", "英语").putExtra("category_id", "55"));
        View root = list.getWindow().getDecorView();
        // Loading is asynchronous, so the assertions wait until the price text appears.
        CourseTab.waitFor(() -> CourseTab.shows(root, "¥199.00"));
        assertTrue(CourseTab.shows(root, "课时:3"));
        // This course appears under category 56 in the search test, so it must not be listed here.
        assertTrue(!CourseTab.shows(root, "考研政治精讲"));

        CourseTab.tapText(root, "英语四级冲刺班");
        // In Robolectric the tap does not open the detail screen; the launched intent is recorded
        // and read back here.
        Intent detail = CourseTab.nextStarted(list);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3101", detail.getStringExtra("product_id"));
        // The row shows "¥199.00" but the extra carries the price as a plain double string,
        // "199.0".
        assertEquals("199.0", detail.getStringExtra("strPrice"));

        // the filter's sub-category without products leaves the list empty
        CourseTab.tapText(root, "筛选");
        // The filter choices are in a popup window, which is not under the activity's decor view,
        // so its content view is searched instead.
        CourseTab.tapText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "一对一");
        CourseTab.waitFor(() -> list.findViewById(R.id.empty_layout).isShown());
        assertTrue(CourseTab.shows(root, "一对一"));
        assertTrue(!list.findViewById(R.id.listView).isShown());
    }

    @Test
    public void searchFindsByNameInAllOrOneCategory() throws Exception {
        // No category extra is given, so the search covers every category.
        SerachActivity search = CourseTab.start(SerachActivity.class, new Intent());
        search.onSearch("考研");
        CourseTab.waitFor(() -> CourseTab.shows(search.getWindow().getDecorView(), "考研政治精讲"));

        SerachByCategoryActivity inCategory = CourseTab.start(SerachByCategoryActivity.class, new Intent().putExtra("category_id", "56"));
        View root = inCategory.getWindow().getDecorView();
        // An empty query still lists every course of category 56, which shows that only that
        // category is searched.
        inCategory.onSearch("");
        CourseTab.waitFor(() -> CourseTab.shows(root, "考研政治精讲"));
        assertTrue(!CourseTab.shows(root, "英语四级冲刺班"));
    }

    @Test
    public void aSearchThatFindsNothingClearsTheEarlierResults() throws Exception {
        SerachActivity search = CourseTab.start(SerachActivity.class, new Intent());
        View root = search.getWindow().getDecorView();
        search.onSearch("考研");
        CourseTab.waitFor(() -> CourseTab.shows(root, "考研政治精讲"));
        search.onSearch("没有这门课");
        // The not-found message is a toast, so it is read from the latest toast and not from the
        // views.
        CourseTab.waitFor(() -> "没有找到所搜索的内容".equals(ShadowToast.getTextOfLatestToast()));
        CourseTab.waitFor(() -> !CourseTab.shows(root, "考研政治精讲"));
    }
}
