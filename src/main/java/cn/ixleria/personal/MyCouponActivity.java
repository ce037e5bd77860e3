/*
 * Shows the user's coupons in a paged list of 8 per page, and opens ActiveCouponActivity to add a
 * coupon. loadCoupons posts page_num, page_size and sid. QueryCouponsCallback parses the reply,
 * clears the shared coupons list on a refresh, appends the page, stores totalPages, advances
 * pageNum and sends message 104. handleMessage then updates the adapter, the empty view and the
 * load-more footer. isRefresh, pageNum and totalPages are the state that the request, the callback
 * and the handler share. A RESULT_OK from ActiveCouponActivity (request 1001) triggers a reload
 * from the first page.
 */
package cn.ixleria.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixleria.LoadMoreListView;
import com.ixleria.android.view.LoadMoreListener;
import cn.ixleria.adapter.CouponAdapter;
import cn.ixleria.base.BaseActivity;
import cn.ixleria.base.ToastLevel;
import cn.ixleria.type.Coupon;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, LoadMoreListener {

	private Dialog loadingDialog;
	private Button addButton;
	LoadMoreListView couponListView;
	private TextView backButton;
	/**
	 * The adapter is built on this same list object, so the list is changed in place with clear
	 * and addAll rather than replaced; otherwise notifyDataSetChanged would not show the new rows.
	 */
	List<Coupon> coupons = new ArrayList<Coupon>();
	private CouponAdapter couponAdapter;
	boolean isRefresh;
	/**
	 * Zero-based index of the next page to request. It is advanced only by a successful response
	 * and reset to 0 by a refresh.
	 */
	int pageNum;
	int totalPages;
	private final int pageSize = 8;
	private RelativeLayout emptyView;

	/**
	 * Reuses the existing dialog if there is one. Because dismissDialog nulls the field, the next
	 * call after a dismissal creates a fresh dialog.
	 */
	private void showLoadingDialog(String title, String message) {
		if (loadingDialog == null) {
			loadingDialog = DialogUtil.createLoadingDialog(this);
		}
		loadingDialog.show();
	}

	RequestCallback requestCallback = new QueryCouponsCallback(this);

	private void loadCoupons(boolean isRefresh) {
		this.isRefresh = isRefresh;
		// A refresh restarts at page 0 and shows the blocking dialog. A load-more keeps pageNum,
		// which the last successful response already advanced, and relies on the list footer
		// instead of a dialog.
		if (isRefresh) {
			pageNum = 0;
			showLoadingDialog("", "优惠信息加载中...");
		}
		String url = "http://mobi.example/order/query_coupons";
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("page_size", pageSize + "");
		map.put("page_num", pageNum + "");
		map.put("sid", userSession.getSid());
		NetworkManager.getInstance(this).asyncPostRequest(
				url, map, null, requestCallback);

	}

	private void loadFirstPage() {
		loadCoupons(true);
	}

	final void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void initViews() {
		addButton = (Button) findViewById(R.id.btn_add_coupon);
		couponListView = (LoadMoreListView) findViewById(R.id.lv_my_coupon);
		backButton = (TextView) findViewById(R.id.back);

		backButton.setOnClickListener(this);
		couponListView.setOnItemClickListener(this);
		couponListView.setOnLoadMoreListener(this);
		couponAdapter = new CouponAdapter(this, coupons);
		couponListView.setAdapter(couponAdapter);
		addButton.setOnClickListener(this);
		emptyView = (RelativeLayout) findViewById(R.id.empty_view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// coupon page loaded
		case 104:
			couponAdapter.notifyDataSetChanged();
			// Example with totalPages 3: the first load leaves pageNum at 1, and the footer stays
			// enabled because 1 < 3. Two load-mores raise pageNum to 3; the second one toasts that
			// everything is loaded, and because 3 < 3 is false the footer is disabled. On a
			// refresh neither finishLoadMore nor the toast runs; only the empty view is toggled.
			if (!isRefresh) {
				couponListView.finishLoadMore();
				if (pageNum >= totalPages) {
					showMessage(ToastLevel.NORMAL, "已加载全部优惠券");
				}
			} else if (coupons.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			couponListView.setCanLoadMore(pageNum < totalPages ? true : false);
			break;
		}
	}

	@Override
	public void onLoadMore() {
		loadCoupons(false);

	}

	@Override
	public void finish() {
		super.finish();
		ActivityUtil.applyTransition(this, R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 is ActiveCouponActivity, and RESULT_OK means a code was activated, so the
		// list is reloaded from page 0 to include the new coupon.
		if (1001 == requestCode
				&& resultCode == RESULT_OK) {
			loadCoupons(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_add_coupon:
			Intent intent = new Intent();
			intent.setClass(this, ActiveCouponActivity.class);
			startActivityForResult(intent, 1001);
			ActivityUtil.applyTransition(this,
					R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_coupon);
		initViews();
		loadFirstPage();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return super.onRetainCustomNonConfigurationInstance();
	}

	/** A page of the user's coupons: appended (the first page replaces the list), then message 104. */
	static class QueryCouponsCallback extends RequestCallback {
		private final MyCouponActivity activity;

		QueryCouponsCallback(MyCouponActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onResult(JSONObject obj) throws org.json.JSONException {
			cn.ixleria.type.CouponList page = new cn.ixleria.type.parser.CouponListParser().parse(obj);
			if (activity.isRefresh) {
				activity.coupons.clear();
			}
			if (page.getCoupons() != null) {
				activity.coupons.addAll(page.getCoupons());
			}
			activity.totalPages = page.getTotalPage();
			// Advancing pageNum here makes the next loadCoupons(false) ask for the following page.
			// A failed request leaves pageNum unchanged, so a retry asks for the same page again.
			activity.pageNum++;
			activity.handler.sendEmptyMessage(104);
		}

		@Override
		protected void onFailure(String message) {
			activity.showMessage(ToastLevel.NORMAL, message);
			// Only a load-more has a footer spinner that must be stopped. The refresh dialog is
			// closed in onFinish.
			if (!activity.isRefresh) {
				activity.couponListView.finishLoadMore();
			}
		}

		@Override
		protected void onFinish() {
			activity.dismissDialog();
		}
	}

}
