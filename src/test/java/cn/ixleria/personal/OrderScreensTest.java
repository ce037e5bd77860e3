package cn.ixleria.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.data.LearningRecordStore;
import com.ixleria.android.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The order screens: the user's orders, an order's detail, and cancelling an unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void anUnpaidOrderOpensAndIsCancelled() throws Exception {
        Shop.signIn("infouser", "info1234");
        OrderListActivity list = CourseTab.start(OrderListActivity.class, new Intent());
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.my_order_pull_refresh_list)).getRefreshableView();
        CourseTab.waitFor(() -> CourseTab.shows(rows, "考研政治精讲") && CourseTab.shows(rows, "英语四级冲刺班"));
        assertTrue(rows.getHeight() > 0);

        int row = 0;
        while (!list.orders.get(row).getOrderId().equals("O1005-1")) {
            row++;
        }
        View unpaid = rows.getChildAt(row);
        assertTrue(CourseTab.shows(unpaid, "未支付"));
        unpaid.performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        MyOrderActivity detail = CourseTab.start(MyOrderActivity.class, open.intent);
        assertTrue(CourseTab.shows(detail.getWindow().getDecorView(), "O1005-1"));
        assertTrue(detail.findViewById(R.id.myorderlist_canel_ordel_btn).getWidth() > 0);
        CourseTab.tapText(detail.getWindow().getDecorView(), "取消订单");
        CourseTab.waitFor(detail::isFinishing);
        assertEquals(1001, shadowOf(detail).getResultCode());

        shadowOf(list).receiveResult(open.intent, 1001, null);
        CourseTab.waitFor(() -> CourseTab.shows(rows, "已取消"));
    }

    /** The orders kept from the last opening show first; a refresh that finds none empties the list and ends. */
    @Test
    public void aRefreshThatFindsNoOrdersEmptiesTheKeptList() throws Exception {
        // an account that no other case orders for
        Shop.signIn("xiaogang", "gang12345");
        LearningRecordStore.getInstance().putCache(UserManager.getInstance().getUserKey(),
                "{\"obj\":{\"totalPage\":1,\"orders\":[{\"orderId\":\"O1001-1\",\"productName\":\"考研政治精讲\",\"orderStateName\":\"已支付\",\"orderState\":1}]}}");
        OrderListActivity list = CourseTab.start(OrderListActivity.class, new Intent());
        PullToRefreshListView pull = list.findViewById(R.id.my_order_pull_refresh_list);
        CourseTab.waitFor(() -> CourseTab.shows(list.findViewById(R.id.loading_view), "您的订单还是空的！"));
        assertTrue(list.orders.isEmpty());
        assertFalse(CourseTab.shows(pull.getRefreshableView(), "考研政治精讲"));
        assertFalse(pull.isRefreshing());
    }

    /** A kept page that held no orders (its answer had none) opens the list, which the refresh shows empty. */
    @Test
    public void aKeptPageWithoutOrdersOpensTheList() throws Exception {
        Shop.signIn("xiaogang", "gang12345");
        LearningRecordStore.getInstance().putCache(UserManager.getInstance().getUserKey(), "{\"obj\":{\"totalPage\":0}}");
        OrderListActivity list = CourseTab.start(OrderListActivity.class, new Intent());
        CourseTab.waitFor(() -> CourseTab.shows(list.findViewById(R.id.loading_view), "您的订单还是空的！"));
    }

    /** Pulled up past the last page, the list ends its refresh at once, as there is no page to load. */
    @Test
    public void aPullUpPastTheLastPageEnds() throws Exception {
        Shop.signIn("infouser", "info1234");
        OrderListActivity list = CourseTab.start(OrderListActivity.class, new Intent());
        PullToRefreshListView pull = list.findViewById(R.id.my_order_pull_refresh_list);
        CourseTab.waitFor(() -> CourseTab.shows(pull.getRefreshableView(), "考研政治精讲") && !list.isLoading);
        // a pull released at the list's end: the view refreshes and tells its listener
        pull.setRefreshing();
        list.onPullUpToRefresh(pull);
        CourseTab.waitFor(() -> !list.isLoading);
        assertFalse(pull.isRefreshing());
    }

    /** A refresh pulled while offline fails and ends; pulled again online, the list loads and ends. */
    @Test
    public void aPullAfterAnOfflineRefreshLoads() throws Exception {
        Shop.signIn("infouser", "info1234");
        OrderListActivity list = CourseTab.start(OrderListActivity.class, new Intent());
        PullToRefreshListView pull = list.findViewById(R.id.my_order_pull_refresh_list);
        CourseTab.waitFor(() -> CourseTab.shows(pull.getRefreshableView(), "考研政治精讲") && !list.isLoading);
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        for (NetworkInfo network : new NetworkInfo[]{null, online}) {
            shadowOf(connectivity).setActiveNetworkInfo(network);
            pull.setRefreshing();
            list.onPullDownToRefresh(pull);
            CourseTab.waitFor(() -> !pull.isRefreshing() && !list.isLoading);
        }
    }
}
