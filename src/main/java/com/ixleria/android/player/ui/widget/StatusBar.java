/*
 * The player's status bar: current time, battery percentage and battery icon. When this view or
 * its parent changes visibility, the time is refreshed at most once per 500 ms. On becoming
 * visible, the bar registers BatteryController for the battery broadcast; the controller updates
 * the text and icon from the first broadcast and then unregisters, giving one battery reading per
 * showing.
 */
package com.ixleria.android.player.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.player.ui.util.DateUtil;

/**
 * 播放控制view的状态栏。展示时间、电量、电池图标
 */
public class StatusBar extends RelativeLayout {

	private TextView timeView; 
	private BatteryStatusIconView batteryIcon;
	private TextView powerView; 
	private BatteryController batteryController;

	public StatusBar(Context context) {
		super(context);
		initBatteryController();
	}

	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBatteryController();
	}

	private void initBatteryController() {
		batteryController = new BatteryController(getContext().getApplicationContext());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		timeView = (TextView) findViewById(R.id.tv_current_time);
		powerView = (TextView) findViewById(R.id.tv_current_power);
		batteryIcon = (BatteryStatusIconView) findViewById(R.id.view_battery);
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// The throttle runs before the checks below, so a throttled change to VISIBLE also skips
		// binding the battery receiver.
		if (isTooFrequent()) return;

		if (changedView == StatusBar.this || changedView == getParent()) {
			timeView.setText(DateUtil.formatNow("HH:mm"));
			if (visibility == View.VISIBLE) {
				batteryController.bind(powerView, batteryIcon);
			}
		}

	}

	private long lastChangeTime;

	private boolean isTooFrequent() {
		long cur = System.currentTimeMillis();
		long delta;
		// A change is accepted when more than 500 ms, or exactly 0 ms, has passed since the last
		// accepted one; only accepted changes move lastChangeTime.
		if (0 < (delta = cur - lastChangeTime) && delta < 500) {
			return true;
		}
		lastChangeTime = cur;
		return false;
	}

	public class BatteryController extends BroadcastReceiver {
		private Context context;
		private TextView powerText;
		private BatteryStatusIconView batteryIcon;
		private boolean charging = false;

		public BatteryController(Context context) {
			this.context = context;
		}

		public void bind(TextView powerText, BatteryStatusIconView batteryIcon) {
			this.powerText = powerText;
			this.batteryIcon = batteryIcon;
			// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
			// right away without waiting for a change.
			context.registerReceiver(this,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				boolean charging = this.charging;
				this.charging = intent.getIntExtra("plugged", 0) != 0;
				// Flipping between charging and discharging clears the cache so that the icon is
				// rebuilt from the other image strip.
				if (charging != this.charging){
					BatteryIconProvider.getInstance(this.context).clearCache();
				}

				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

				// Converts the raw level into a percentage of scale, e.g. 45 of 100 gives 45.
				powerText.setText(getResources().getString(R.string.player_cur_power, level * 100 / scale));
				// The level must be set before setCharging, because setCharging picks the drawable
				// using the stored level.
				batteryIcon.setImageLevel(level);
				batteryIcon.setCharging(this.charging);

				// Unregisters after one reading; the next bind registers again.
				StatusBar.this.batteryController.unregister();
			}
		}

		public void unregister() {
			try {
				context.unregisterReceiver(this);
			} catch (Exception ex) {
				Log.e("StatusBar", "unregisterReceiver error");
			}
		}
	}
}
