package com.lanmelia.style;

import android.app.Activity;
import android.os.Build;

/** Colours the status bar of the classroom screens. */
public class StatusBarStyle {
	public static void setStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= 21) activity.getWindow().setStatusBarColor(color);
	}

	public static void setColor(Activity activity, int color) {
		setStatusBarColor(activity, color);
	}
}
