package com.ixleria.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ixleria.personal.ActiveCouponActivity;

/** The add-coupon row: opens the screen that adds a coupon by its code. */
public class AddCouponClickListener implements View.OnClickListener {
	private final Activity activity;

	public AddCouponClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ActiveCouponActivity.class));
	}
}
