/*
 * Drives the old catalogue's screens under Robolectric with a signed-in user. It opens a category,
 * expands a group and follows a child row into the product list, then searches by keyword and
 * checks the search history kept by UserManager. That history is one string in which each word is
 * followed by a comma, newest word first. Every screen is started through CourseTab, and the
 * @After hook closes them after each test, whether it passed or failed.
 */
package cn.ixleria.allcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.ixleria.personal.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old catalogue: a category's sub-categories, its products by sort, and a keyword search. */
@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    /**
     * Looks only at the list's current children, in order, and returns the first that shows the
     * text; when none does, the error carries what CourseTab.texts gives for the list, so a
     * failure shows what was on screen instead.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (CourseTab.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ":" + CourseTab.texts(list));
    }

    @Test
    public void categoryListsItsProductsAndSearches() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        // The category travels as the id 55 and its name; the child row picked below must hand the
        // finer id 5501 on to the search screen.
        ActivityCategoryDetail categories = CourseTab.start(ActivityCategoryDetail.class,
                new Intent().putExtra("category_id", "55").putExtra("name", "英语"));
        ExpandableListView groups = ((PullToRefreshExpandableListView) categories.findViewById(R.id.act_category_detail_list)).getRefreshableView();
        // The groups arrive only after the screen has loaded them, so the test waits for the group
        // before tapping it open.
        CourseTab.waitFor(() -> CourseTab.shows(groups, "四六级"));
        CourseTab.tapText(groups, "四六级");
        View child = row(groups, "英语四级");
        // A row can be in the list yet have no size; requiring width and height above zero proves
        // that a user could actually see and tap it.
        assertTrue(child.getWidth() > 0 && child.getHeight() > 0);
        child.performClick();
        Intent search = CourseTab.nextStarted(categories);
        assertEquals("5501", search.getStringExtra("com.ixleria.android.SearchAndProductActivity.CATEGORY_ID"));

        ActivitySearchAndProduct products = CourseTab.start(ActivitySearchAndProduct.class, search);
        View root = products.getWindow().getDecorView();
        // getView() can still be null when the wait begins, so it is checked before the list is
        // searched for the product.
        CourseTab.waitFor(() -> products.defaultList.getView() != null
                && CourseTab.shows(products.defaultList.getView(), "英语四级冲刺班"));
        // Both sort tabs, 综合 and 价格, must be on the product screen.
        assertTrue(CourseTab.shows(root, "综合") && CourseTab.shows(root, "价格"));
        View product = row((ListView) products.defaultList.getView(), "英语四级冲刺班");
        assertTrue(product.getWidth() > 0 && product.getHeight() > 0);

        // The click only posts its work, so the main looper is idled before the search box is
        // looked at.
        products.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText keyword = products.findViewById(R.id.search_edit);
        assertTrue(keyword.isShown() && keyword.getWidth() > 0);
        keyword.setText("考研");
        // The editor action acts as the keyboard's search key, which is what starts the search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        Intent found = CourseTab.nextStarted(products);
        assertTrue(found.getBooleanExtra("is_from_search", false));
        assertEquals("考研", found.getStringExtra("com.ixleria.android.SearchAndProductActivity.KEYWORD"));
        // One search of 考研 is stored as the word plus a comma.
        assertEquals("考研,", UserManager.getInstance().getHistory());
        ActivitySearchAndProduct results = CourseTab.start(ActivitySearchAndProduct.class, found);
        CourseTab.waitFor(() -> CourseTab.shows(results.getWindow().getDecorView(), "考研(1)"));
        results.findViewById(R.id.btn_search).performClick(); // the search bar again, its history the one word
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CourseTab.shows(results.findViewById(R.id.add_history_layout), "考研"));
    }

    /**
     * 数学 is the tail end of 考研数学; it must still be saved as its own entry and not be taken for a
     * word that is already there. Each round opens a fresh product screen from the same intent.
     */
    @Test
    public void searchSavesAWordThatEndsAnEarlierOne() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        // History is emptied first, so the string checked below comes from these two searches
        // alone.
        UserManager.getInstance().setHistory("");
        Intent open = new Intent()
                .putExtra("com.ixleria.android.SearchAndProductActivity.CATEGORY_ID", "5501")
                .putExtra("com.ixleria.android.SearchAndProductActivity.KEYWORD", "英语四级");
        for (String word : new String[] {"考研数学", "数学"}) {
            ActivitySearchAndProduct products = CourseTab.start(ActivitySearchAndProduct.class, open);
            products.findViewById(R.id.btn_search).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditText keyword = products.findViewById(R.id.search_edit);
            keyword.setText(word);
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Newest first: 数学, searched second, comes before 考研数学, and each is closed by a comma.
        assertEquals("数学,考研数学,", UserManager.getInstance().getHistory());
    }
}
