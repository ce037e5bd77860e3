/*
 * Signs in through Shop.signIn, opens the order screen with an empty Intent, switches to the 已付款
 * tab and checks that its list shows paid order O1005-2 but not O1005-1. The tab's view is found
 * by type among the fragment manager's fragments, and the order's row is found inside the
 * pull-to-refresh list's inner ListView. Clicking that row must start the order detail, where the
 * go-learn button is laid out and the pay button is gone. closeScreens runs after each test.
 */
package com.ixleria.android.myorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.ixleria.personal.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tabbed order list: the paid tab shows only paid orders, and a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @After
    public void closeScreens() {
        // Every screen is closed after each test, so none is still open in the next.
        CourseTab.closeAll();
    }

    @Test
    public void thePaidTabShowsThePaidOrderAndItsDetail() throws Exception {
        Shop.signIn("infouser", "info1234");
        MyOrderActivity screen = CourseTab.start(MyOrderActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        CourseTab.tapText(root, "已付款");
        // The paid tab's content is awaited before the fragments are searched.
        CourseTab.waitFor(() -> CourseTab.shows(root, "订单ID : O1005-2"));
        View paid = null;
        // The loop keeps the view of the AlreadyPayFragment, so the assertions below look only
        // inside the paid tab.
        for (android.support.v4.app.Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AlreadyPayFragment) {
                paid = tab.getView();
            }
        }
        assertFalse(CourseTab.shows(paid, "订单ID : O1005-1"));
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper, whose children
        // are the laid-out rows.
        ListView rows = ((PullToRefreshListView) paid.findViewById(R.id.orderListView)).getRefreshableView();
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (CourseTab.shows(rows.getChildAt(i), "订单ID : O1005-2")) {
                row = rows.getChildAt(i);
            }
        }
        // If no row showed O1005-2, row stays null and this line fails the test; a positive height
        // shows it is laid out.
        assertTrue(row.getHeight() > 0);

        row.performClick();
        // The captured detail intent is started by the test itself.
        OrderDetailActivity detail = CourseTab.start(OrderDetailActivity.class, CourseTab.nextStarted(screen));
        assertTrue(CourseTab.shows(detail.getWindow().getDecorView(), "订单ID : O1005-2"));
        assertTrue(detail.findViewById(R.id.btn_go_learn).getWidth() > 0);
        assertTrue(detail.findViewById(R.id.btn_pay).getVisibility() == View.GONE);
    }
}
