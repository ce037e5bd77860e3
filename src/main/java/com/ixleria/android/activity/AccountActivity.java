/*
 * Account screen that shows the remaining balance and the coupon count, acting as both the
 * AccountUi and the CouponUi of the user controller. It registers itself with that controller in
 * onResume and unregisters in onPause, so it is attached only while in the foreground. onCreate
 * binds the rows and their click listeners and creates the loading dialog that showLoadingProgress
 * toggles and onDestroy releases.
 */
package com.ixleria.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.controllers.UserController.AccountUi;
import com.ixleria.android.controllers.UserController.CouponUi;
import com.ixleria.android.controllers.UserController.UserUiCallbacks;
import com.ixleria.android.BaseResponse;
import com.ixleria.android.util.DialogUtil;

import java.math.BigDecimal;

public class AccountActivity extends BaseIxleriaActivity implements
		AccountUi, CouponUi {

	private TextView remainTitle;
	private RelativeLayout rechargeLayout;
	private RelativeLayout couponLayout;
	private RelativeLayout addCouponLayout;
	private Dialog loadingDialog;
	private TextView couponCountView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_account2;
	}

	@Override
	public boolean isModal() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		remainTitle = (TextView) findViewById(R.id.tv_remain_title);
		rechargeLayout = (RelativeLayout) findViewById(R.id.rl_recharge);
		rechargeLayout.setOnClickListener(new RechargeClickListener(
				AccountActivity.this));
		couponLayout  =(RelativeLayout) findViewById(R.id.rl_coupon);
		couponCountView =(TextView) findViewById(R.id.tv_coupon);
		addCouponLayout  =(RelativeLayout) findViewById(R.id.rl_add_coupon);
		addCouponLayout.setOnClickListener(new AddCouponClickListener(
				AccountActivity.this));
		couponLayout.setOnClickListener(new CouponClickListener(
				AccountActivity.this));

		// The dialog is created once here; showLoadingProgress and onDestroy rely on it being
		// non-null.
		loadingDialog = DialogUtil.createLoadingDialog(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		// After this reference is cleared, showLoadingProgress must not be called, since it
		// dereferences loadingDialog without a check.
		loadingDialog = null;
		super.onDestroy();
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
		if (show) {
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void setCallbacks(Object callbacks) {
		// The cast requires a UserUiCallbacks; any other object raises ClassCastException.
		setUiCallbacks((UserUiCallbacks) callbacks);
	}

	@Override
	public void showError(BaseResponse error) {
		// The error argument is not inspected; every failure shows the same fixed toast.
		Toast.makeText(this, "查询余额失败，请稍候重试", Toast.LENGTH_SHORT)
				.show();

	}

	@Override
	public void showRemain(double remain) {
		String remainStr = String.valueOf(remain);
		// The double is rounded half-up to two decimals and converted back, so 3.14159 shows as
		// "¥3.14", while 2.5 becomes 2.50 and then the double 2.5, shown as "¥2.5" because the
		// trailing zero is lost.
		BigDecimal remainBdl = new BigDecimal(remain);
		BigDecimal scaledRemain = remainBdl.setScale(2,
				BigDecimal.ROUND_HALF_UP);
		double scaledValue = scaledRemain.doubleValue();

		remainTitle.setText("¥" + String.valueOf(scaledValue));
	}

	@Override
	public void showCounts(int count) {
		// The count gets a unit suffix, e.g. 3 shows as "3张".
		couponCountView.setText(count+"张");
	}

}
