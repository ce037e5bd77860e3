/*
 * Shows the signed-in user's coupons in a paged list that loads more rows as the user scrolls.
 * Each load sends page size, page number and session id through CouponService and hands the reply
 * to a CouponListCallback. A refresh resets to the first page and shows a loading dialog. Message
 * 104 then redraws the list and decides whether more pages may be requested. Returning OK from the
 * add-coupon screen reloads from the first page.
 */
package com.ixleria.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.adapter.CouponAdapter;
import com.ixleria.android.api.CouponService;
import com.ixleria.android.model.Coupon;
import cn.ixleria.type.CouponList;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.view.LoadMoreListView;
import com.ixleria.android.view.LoadMoreListener;
import com.ixleria.android.view.LoadingDialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixleria.lib.net.NetworkManager;

/**
 * Implements the list's load-more callback and handles the add and back clicks itself.
 */
public class MyCouponActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListener {

	private Button addCouponButton;
	private TextView backButton;
	LoadMoreListView couponListView;
	private CouponAdapter couponAdapter;
	/**
	 * The adapter is built over this same list, so rows change once the list is changed and
	 * notifyDataSetChanged runs.
	 */
	List<Coupon> coupons = new ArrayList();
	/**
	 * pageNum and pageCount are package-private and not advanced here; handleMessage compares them
	 * to decide whether paging has finished.
	 */
	int pageNum;
	int pageCount;
	private final int pageSize = 8;
	/**
	 * Remembers whether the last request was a refresh, so handleMessage knows whether to toggle
	 * the empty view or end a load-more.
	 */
	private boolean isRefresh;
	private Dialog loadingDialog;
	private RelativeLayout emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_coupon);
		initViews();
		loadCouponsIfOnline();
	}

	/**
	 * Without a network it only shows a toast, and the list stays empty with the empty view
	 * hidden.
	 */
	private void loadCouponsIfOnline() {
		if (NetworkUtil.isNetworkAvailable()) {
			loadCoupons(true);
		} else {
			showToast("无网络,请检查网络设置");
		}
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();

	}

	/**
	 * A refresh sets pageNum to 0 before it is sent as page_num, while a load-more sends the
	 * current pageNum unchanged.
	 */
	private void loadCoupons(boolean isRefresh) {
		this.isRefresh = isRefresh;
		if (isRefresh) {
			pageNum = 0;
			showLoadingDialog("", "优惠信息加载中...");
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("page_size", pageSize + "");
		paramMap.put("page_num", pageNum + "");
		paramMap.put("sid", userManager.getSid());

		rx.h<CouponList> obj = CouponService.getInstance().getCoupons(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(paramMap));

		NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(obj, new CouponListCallback(this, isRefresh));

	}
	private void showLoadingDialog(String msgTitle, String msgContent) {
		// The dialog is built lazily and reused until dismissLoadingDialog clears it.
		if (this.loadingDialog == null) {
			this.loadingDialog = LoadingDialogFactory.create(this);
		}
		this.loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			// Clearing the field makes the next showLoadingDialog create a new dialog instead of
			// reusing a dismissed one.
			this.loadingDialog = null;
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return super.onRetainCustomNonConfigurationInstance();
	}

	private void initViews() {
		this.addCouponButton = ((Button) findViewById(R.id.btn_add_coupon));
		this.couponListView = ((LoadMoreListView) findViewById(R.id.lv_my_coupon));
		this.backButton = ((TextView) findViewById(R.id.back));
		backButton.setOnClickListener(this);
		couponListView.setOnItemClickListener(this);
		couponListView.setOnLoadMoreListener(this);
		couponAdapter = new CouponAdapter(this, coupons);
		couponListView.setAdapter(couponAdapter);
		addCouponButton.setOnClickListener(this);
		emptyView = (RelativeLayout) findViewById(R.id.empty_view);
	}

	@Override
	public Object getLastCustomNonConfigurationInstance() {
		return super.getLastCustomNonConfigurationInstance();
	}

	@Override
	public void finish() {
		super.finish();
		ActivityUtil.applyTransition(this, R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001 is the request code used when opening the add-coupon screen, and -1 is RESULT_OK,
		// so only a successful add triggers a reload.
		if ((1001 == requestCode) && (resultCode == -1)) {
			loadCoupons(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 104:
			couponAdapter.notifyDataSetChanged();
			// After a load-more the footer is closed, and when pageNum has reached pageCount the
			// all-loaded toast appears; for example pageNum 3 and pageCount 3 shows it.
			if(!isRefresh){
				couponListView.onLoadMoreComplete();
				if(pageNum>=pageCount){
					showMessage(TOASTTYPE.NORMAL, "已加载全部优惠券");
				}
			}else{
				// After a refresh, an empty coupon list shows the placeholder view instead of a
				// blank list.
				if(coupons.size()==0){
					emptyView.setVisibility(View.VISIBLE);
				}else{
					emptyView.setVisibility(View.GONE);
				}
			}
			// Further load-more requests are allowed only while pageNum is below pageCount.
			couponListView.setCanLoadMore(pageNum<pageCount);
			break;
		}
	}

	@Override
	public void onLoadMore() {
		loadCoupons(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add_coupon:
			Intent intent = new Intent();
			intent.setClass(this, ActiveCouponActivity.class);
			startActivityForResult(intent, 1001);
			ActivityUtil.applyTransition(this, R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
