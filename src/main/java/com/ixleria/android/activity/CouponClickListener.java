package com.ixleria.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ixleria.personal.MyCouponActivity;

/** The coupon row: opens the list of the user's coupons. */
public class CouponClickListener implements View.OnClickListener {
	private final Activity activity;

	public CouponClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyCouponActivity.class));
	}
}
