/*
 * Lists the user's orders five per page, with pull-down refresh and pull-up load-more, and opens
 * MyOrderActivity or starts payment for a row. On create, a cached first page is shown at once and
 * then refreshed from the server. The cache is Gson JSON of a UserOrderResponse stored under the
 * user key. queryOrders posts a page request. QueryOrdersCallback shows an indicator (message 11),
 * then replaces the list on a refresh or extends it, re-caches a refreshed page, advances pageNum
 * and sends 20. A failure hides the indicator and, if there are no rows, sends 21 for the error
 * state. isLoading lets only one reload or next-page request run at a time.
 */
package cn.ixleria.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixleria.adapter.OrderListAdapter;
import cn.ixleria.adapter.PlayerHandler;
import cn.ixleria.base.BasePayActivity;
import cn.ixleria.base.ToastLevel;
import cn.ixleria.type.Group;
import cn.ixleria.type.NetOrder;
import cn.ixleria.type.UserOrder;
import cn.ixleria.type.UserOrderList;
import cn.ixleria.type.UserOrderResponse;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.ixleria.android.R;
import com.ixleria.android.data.LearningRecordStore;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.view.LoadingView;
import com.ixleria.android.view.BoughtActionListener;
import com.ixleria.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;
import cn.ixleria.type.parser.UserOrderListParser;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BasePayActivity implements
		PlayerHandler, OnRefreshListener2,
		BoughtActionListener, View.OnClickListener {
	private TextView backButton;
	private PullToRefreshListView orderListView;
	/**
	 * Created in initViews as a Group, and the adapter holds this same object, so it is changed in
	 * place rather than replaced.
	 */
	List<UserOrder> orders = null;
	private OrderListAdapter orderAdapter = null;

	private int pageSize = 5;
	int pageNum;
	private LoadingView loadingView;
	/**
	 * Chooses which indicator message 11 drives: the full-screen LoadingView when true, the
	 * pull-to-refresh header when false.
	 */
	private boolean showBottomLoading;
	boolean isLoading;
	int totalPages;
	boolean isRefresh;
	private boolean allLoaded;
	/**
	 * Set once the error state is shown. It keeps the loading view visible when the hide message
	 * arrives afterwards.
	 */
	private boolean emptyShown;

	RequestCallback requestCallback = new QueryOrdersCallback(this);

	/**
	 * isRefresh and showBottomLoading are set before the request because the callback and message
	 * 11 read them. pageNum and isLoading are left to the callers.
	 */
	private void queryOrders(boolean isRefresh, boolean showLoading) {
		this.isRefresh = isRefresh;
		this.showBottomLoading = showLoading;
		String url = "http://mobi.example/order/query_orders";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page_size", "" + pageSize);
		map.put("page_num", "" + pageNum);
		map.put("sid", userSession.getSid());
		
		NetworkManager.getInstance(this).asyncPostRequest(
				url, map, null, requestCallback);
	}

	private void initViews() {
		orderListView = (PullToRefreshListView) findViewById(R.id.my_order_pull_refresh_list);
		backButton = (TextView) findViewById(R.id.back);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnLoadingRefresh(this);
		backButton.setOnClickListener(this);
		orders = new Group<UserOrder>();
		orderAdapter = new OrderListAdapter(this, orders);
		orderAdapter.setPlayerHandler(this);
		((ListView) orderListView.getRefreshableView())
				.setSelector(new ColorDrawable(Color.TRANSPARENT));
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnRefreshListener(this);
	}

	/**
	 * With a cache, the rows appear at once and the refresh runs under the pull header. Without a
	 * cache, the full-screen loading view is used. Either way isLoading is true, so reloadOrders
	 * and loadNextPage do nothing until the callback's onFinish clears it.
	 */
	private void loadCachedOrders() {
		isLoading = true;
		UserOrderList data = getCachedOrderList();
		if (data != null) {
			if (data.getOrders() != null) {
				orders.addAll(data.getOrders());
			}
			orderAdapter.notifyDataSetChanged();
			isLoading = true;
			queryOrders(true, false);
		} else {
			queryOrders(true, true);
		}
	}

	@Override
	public void doAction() {
		// Retry from the loading view. isLoading is cleared first so that reloadOrders is not
		// blocked by a request it believes is still running, and the reload then shows the loading
		// view.
		isLoading = false;
		reloadOrders(true);
	}

	@Override
	public void onOrderClick(int position) {
		Intent intent = new Intent();
		intent.setClass(this, MyOrderActivity.class);
		// The whole UserOrder is passed under the key that MyOrderActivity reads. Request code 0
		// is the one onActivityResult checks for the cancel result.
		intent.putExtra("ORDER_FLAG", orders.get(position));
		startActivityForResult(intent, 0);
		ActivityUtil.applyTransition(this,
				R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase base) {
		refreshOrders();
	}

	@Override
	public void onPayClick(int position) {
		UserOrder order = orders.get(position);

		NetOrder netOrder = new NetOrder();
		netOrder.setOrderId(order.getOrderId());
		netOrder.setAmount(order.getAmount());
		netOrder.setUserId(userSession.getSid());
		netOrder.setOrderStatus(String.valueOf(order.getmOrderState()));
		netOrder.setPayWay(order.getPaywayName());
		netOrder.setAmountForRecharge(order.getAmountForRecharge());
		netOrder.setAmountPayed(order.getAmountPayed());
		netOrder.setIsComposeOrder(order.getIsComposeOrder());
		netOrder.setRechargeOrderId(order.getRechargeOrderId());
		if (order.getIsComposeOrder() != null
				&& order.getIsComposeOrder().equals("true")) {
			if (order.getCom_payWayId() == 185) {
				requestPay(true, netOrder);
			} else if (order.getCom_payWayId() == 182) {
				startPay(netOrder, order.getProducts());
			} else {
				Toast.makeText(this, "您的订单目前客户端暂不支持支付，请到官网支付", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			if (order.getmPayWayId() == 185) {
				requestPay(true, netOrder);
			} else if (order.getmPayWayId() == 182) {
				startPay(netOrder, order.getProducts());
			} else {
				Toast.makeText(this, "您的订单目前客户端暂不支持支付，请到官网支付", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void handleOtherMessage(Message msg) {
		switch (msg.what) {
		// 11: show (true) or hide (false) the loading indicator
		case 11:
			// msg.obj carries a Boolean: true shows the indicator and false hides it.
			boolean state = (Boolean) msg.obj;
			if (state) {
				if (showBottomLoading) {
					loadingView.setVisibility(View.VISIBLE);
					loadingView.showLoading();
				} else
					orderListView.setRefreshing();
			} else {
				if (showBottomLoading) {
					// While the error state is on screen, the hide is skipped so that the state
					// stays visible.
					if (!emptyShown)
						loadingView.setVisibility(View.GONE);
				} else
					orderListView.onRefreshComplete();
			}
			break;
		// 20: a page of orders was loaded
		case 20:
			// A refresh that returned no rows stops the pull header and switches the loading view
			// to the empty state.
			if (isRefresh && orders.size() == 0) {
				orderAdapter.notifyDataSetChanged();
				orderListView.onRefreshComplete();
				loadingView.showState(
						1,
						R.drawable.ic_empty,
						"您的订单还是空的！");
			} else {
				handler.obtainMessage(11, false).sendToTarget();
				orderAdapter.notifyDataSetChanged();
				// Example with totalPages 3: the first load leaves pageNum at 1, and two pull-ups
				// bring it to 3. The last of these sets allLoaded and shows a toast, and later
				// pull-ups only close the header. A refresh with totalPages 1 also reaches 1 >= 1
				// and shows the toast.
				if (pageNum >= totalPages) {
					allLoaded = true;
					showMessage(ToastLevel.NORMAL, "已加载全部");
				}
			}
			break;
		// 21: loading the orders failed
		case 21:
			loadingView.showState(
					1,
					R.drawable.ic_error,
					"您的订单还是空的！");
			emptyShown = true;
			break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase base) {
		// Once everything is loaded, the header is completed at once so that it does not keep
		// spinning with no request behind it.
		if (!allLoaded) {
			loadNextPage();
		} else {
			orderListView.onRefreshComplete();
		}
	}

	public void reloadOrders(boolean showLoading) {
		// Ignored while a request is running. Otherwise it resets pageNum and allLoaded so that
		// the response replaces the list from page 0, and it clears emptyShown so that a later
		// hide can remove the loading view.
		if (!isLoading) {
			pageNum = 0;
			allLoaded = false;
			isLoading = true;
			queryOrders(true, showLoading);
			emptyShown = false;
		}
	}

	@Override
	public void finish() {
		super.finish();
		ActivityUtil.applyTransition(this, R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Returns null when nothing is cached for this user key. Otherwise it parses the JSON written
	 * by QueryOrdersCallback and unwraps its obj field.
	 */
	public UserOrderList getCachedOrderList() {
		String history = LearningRecordStore.getInstance().getCache(
				userSession.getUserKey());
		return history != null ? new Gson().fromJson(history,
				UserOrderResponse.class).getObj() : null;
	}

	public void refreshOrders() {
		reloadOrders(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is MyOrderActivity, and 1001 is its cancel result, so page 0 is requested
		// again under the pull header. This path resets only pageNum and does not check isLoading.
		// Request 2 with RESULT_OK (-1) is forwarded to the caller, and this screen closes.
		if (requestCode == 0) {
			if (1001 == resultCode) {
				pageNum = 0;
				queryOrders(true, false);
			}
		} else if (requestCode == 2 && resultCode == -1) {
			setResult(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		initViews();
		loadCachedOrders();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void loadNextPage() {
		// The next page uses the pageNum that the last successful response advanced.
		if (!isLoading) {
			isLoading = true;
			queryOrders(false, false);
		}
	}


	/**
	 * A page of the user's orders (20; the first page replaces the list and is kept for the next
	 * opening); a failed load shows the error state (21).
	 */
	static class QueryOrdersCallback extends RequestCallback {
		private final OrderListActivity activity;

		QueryOrdersCallback(OrderListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRequestPre() {
			// Fires before the request goes out and asks the handler to show the indicator that
			// showBottomLoading selected.
			activity.handler.obtainMessage(11, true).sendToTarget();
		}

		@Override
		protected void onResult(JSONObject obj) throws JSONException {
			UserOrderList page = new UserOrderListParser().parse(obj);
			// Only a refresh response is cached, so the cache holds the most recent first page
			// that loadCachedOrders shows on the next opening.
			if (activity.isRefresh) {
				activity.orders.clear();
				UserOrderResponse kept = new UserOrderResponse();
				kept.setObj(page);
				LearningRecordStore.getInstance().putCache(activity.userSession.getUserKey(), new Gson().toJson(kept));
			}
			if (page.getOrders() != null) {
				activity.orders.addAll(page.getOrders());
			}
			activity.totalPages = page.getTotalPage();
			activity.pageNum++;
			activity.handler.sendEmptyMessage(20);
		}

		@Override
		protected void onFailure(String message) {
			activity.showMessage(ToastLevel.NORMAL, message);
			activity.handler.obtainMessage(11, false).sendToTarget();
			// The error state appears only when there are no rows to show. After a failed
			// load-more or refresh, the existing rows stay on screen.
			if (activity.orders.isEmpty()) {
				activity.handler.sendEmptyMessage(21);
			}
		}

		@Override
		protected void onFinish() {
			// Clearing isLoading lets reloadOrders and loadNextPage accept the next request,
			// whether this one succeeded or failed.
			activity.isLoading = false;
		}
	}
}
