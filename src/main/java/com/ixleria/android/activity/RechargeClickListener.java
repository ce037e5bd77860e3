/*
 * Opens RechargeActivity from the Activity this listener was built with, starting one new recharge
 * screen per tap; the listener holds that Activity for as long as it lives.
 */
package com.ixleria.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ixleria.personal.RechargeActivity;

/** The account screen's recharge row: opens the recharge screen. */
public class RechargeClickListener implements View.OnClickListener {
	private final Activity activity;

	public RechargeClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RechargeActivity.class));
	}
}
