/*
 * Coupon screen that shows how many coupons the user has, acting as the CouponUi of the user
 * controller. It is attached to that controller between onResume and onPause, and onCreate wires
 * the coupon and add-coupon rows to their click listeners. There is no loading indicator, so
 * showLoadingProgress does nothing.
 */
package com.ixleria.android.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.controllers.UserController.CouponUi;
import com.ixleria.android.controllers.UserController.UserUiCallbacks;
import com.ixleria.android.BaseResponse;

public class CouponActivity extends BaseIxleriaActivity implements CouponUi {

	private RelativeLayout couponLayout;
	private RelativeLayout addCouponLayout;
	private TextView couponCountView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coupon;
	}

	@Override
	public boolean isModal() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
		couponCountView = (TextView) findViewById(R.id.tv_coupon);
		addCouponLayout = (RelativeLayout) findViewById(R.id.rl_add_coupon);
		addCouponLayout
				.setOnClickListener(new AddCouponClickListener(this));
		couponLayout
				.setOnClickListener(new CouponClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any options item, including the up button, closes the screen.
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getMainController().getUserController().detachUi(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMainController().getUserController().attachUi(this);
	}

	public void setUiCallbacks(UserUiCallbacks callbacks) {
	}

	@Override
	public void showLoadingProgress(boolean show) {

	}

	@Override
	public void setCallbacks(Object callbacks) {
		// The cast requires a UserUiCallbacks; any other object raises ClassCastException.
		setUiCallbacks((UserUiCallbacks) callbacks);
	}

	@Override
	public void showError(BaseResponse error) {
		// The error argument is not inspected; every failure shows the same fixed toast.
		Toast
				.makeText(this,
						"查询优惠券数量失败，请稍候重试",
						Toast.LENGTH_SHORT).show();

	}

	@Override
	public void showCounts(int count) {
		// For example, a count of 0 shows as "0张".
		couponCountView.setText(String.valueOf(count)+"张");
	}

}
