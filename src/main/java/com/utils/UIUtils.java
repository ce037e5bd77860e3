/*
 * Groups static helpers that the classroom screens call. Toasts share one Toast object so that a
 * new one cancels the last. The click throttle keeps the last time of each key in one shared map.
 * Asset loaders swallow errors and return null, an unread decoder or the lines read so far. Line
 * switching and media mode only set IpSelector and PlayerConfig state for the screens to act on.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixleria.android.BaseApplication;
import com.lanmelia.ipselect.IpNode;
import com.lanmelia.ipselect.IpSelector;
import com.melmenix.GifCtrl.GifDecoder;
import com.renlania.BaseClass.PlayerConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Screen helpers of the live classroom: toasts, sizes, orientation, click throttling, assets. */
public class UIUtils {
	/**
	 * Last toast shown; kept so the next showToast or clearToast can cancel it.
	 */
	private static Toast toast;
	private static String baseUrl = "";
	private static final Map<String, Long> lastClicks = new HashMap<String, Long>();

	/**
	 * Cancels any toast still showing before making the new one, so rapid messages replace each
	 * other instead of queueing; a null context shows nothing.
	 */
	public static void showToast(Context context, CharSequence text, int duration) {
		if (context == null) return;
		if (toast != null) toast.cancel();
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	public static void showToastRes(Context context, int resId, int duration) {
		if (context == null) return;
		showToast(context, context.getString(resId), duration);
	}

	public static void clearToast() {
		if (toast != null) toast.cancel();
		toast = null;
	}

	public static int dpToPx(Context context, float dp) {
		// A null context falls back to the application context, so callers without an activity
		// still get the screen density.
		if (context == null) context = BaseApplication.getBaseApplication();
		// Adding 0.5 before truncating rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int pxToDp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getBaseUrl() { return baseUrl; }

	/** The classroom's assets address; the chat's expressions are read with it too. */
	public static void setBaseUrl(String url) {
		// A null url is stored as an empty string, and the expression patterns are rebuilt from
		// the stored value on every change.
		baseUrl = url == null ? "" : url;
		ExpressionUtils.initPatterns(baseUrl);
	}

	/**
	 * Click throttle per key: true when the previous call with this key was less than interval ms
	 * ago. clearOnHit forgets the key when it answers true (a double tap then needs two new taps).
	 */
	public static synchronized boolean throttleByKey(String key, long interval, boolean clearOnHit) {
		// Example with interval 500: a first call at 1000 ms finds no entry and returns false; a
		// call at 1300 ms is 300 ms later and returns true.
		long now = System.currentTimeMillis();
		Long last = lastClicks.get(key);
		boolean hit = last != null && now - last < interval;
		// Without clearOnHit a hit still stores the new time, so taps 300 ms apart keep returning
		// true; with clearOnHit the key is dropped and the next call returns false.
		if (hit && clearOnHit) lastClicks.remove(key);
		else lastClicks.put(key, now);
		return hit;
	}

	public static boolean isRapidClick(String key, long interval) { return throttleByKey(key, interval, false); }

	public static boolean isRapidClickThrottle(String key, long interval, boolean clearOnHit) { return throttleByKey(key, interval, clearOnHit); }

	/**
	 * Like isIntervalElapsed below, this returns the throttle hit: true when the interval has not
	 * yet passed since the last call with this key.
	 */
	public static boolean removeThrottle(String key, long interval, boolean clearOnHit) { return throttleByKey(key, interval, clearOnHit); }

	public static boolean isIntervalElapsed(String key, long interval, boolean clearOnHit) { return throttleByKey(key, interval, clearOnHit); }

	/** Device angles (OrientationEventListener degrees) near 0/180 are portrait, near 90/270 landscape. */
	public static boolean isPortraitAngle(int angle) {
		// Folds any int into 0..359, e.g. -30 becomes 330 and 370 becomes 10; the listener's
		// unknown value -1 becomes 359 and so counts as portrait.
		angle = ((angle % 360) + 360) % 360;
		// Portrait covers 315..44 (upright) and 135..224 (upside down), so 100 degrees is
		// landscape.
		return angle < 45 || angle >= 315 || (angle >= 135 && angle < 225);
	}

	public static boolean isLandscapeAngle(int angle) {
		return !isPortraitAngle(angle);
	}

	/** locked: keep the current orientation; otherwise follow the sensor. */
	public static void lockOrientation(Activity activity, boolean locked) {
		activity.setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
				: ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	public static void lockToFullUserOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
	}

	public static void lockToUserLandscape(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
	}

	public static void toggleOrientationListener(OrientationEventListener listener, boolean enable) {
		if (listener == null) return;
		// A listener that cannot detect orientation is disabled even when enable is requested.
		if (enable && listener.canDetectOrientation()) listener.enable();
		else listener.disable();
	}

	public static void toggleSoftInput(EditText edit, boolean show) {
		if (edit != null) toggleSoftInput(edit.getContext(), edit, show);
	}

	public static void toggleSoftInput(Context context, EditText edit, boolean show) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null || edit == null) return;
		if (show) {
			// Focus comes first so the input method attaches to this field before it is asked to
			// show.
			edit.requestFocus();
			imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

	public static void loadDrawableIntoView(int resId, View view) {
		if (view != null) view.setBackgroundResource(resId);
	}

	public static Bitmap getBitmapFromAssets(Context context, String path) {
		try {
			// A missing asset or any exception returns null, and decodeStream itself returns null
			// for undecodable data; the finally closes the stream once it is open.
			InputStream in = context.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap getBitmapFromAssetsAlt(Context context, String path) {
		return getBitmapFromAssets(context, path);
	}

	public static GifDecoder getGifFromAssets(Context context, String path) {
		// The decoder is returned even when opening or reading fails; the failure is only logged,
		// so the result alone does not show it.
		GifDecoder decoder = new GifDecoder();
		try {
			InputStream in = context.getAssets().open(path);
			try {
				decoder.read(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.logError("gif " + path + ": " + e);
		}
		return decoder;
	}

	public static String[] readLinesFromAssets(Context context, String name) {
		List<String> lines = new ArrayList<String>();
		try {
			// Read as UTF-8, trimmed, with blank lines dropped; on an error the lines read so far
			// are returned, so the result is never null, only possibly empty.
			BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
			try {
				String l;
				while ((l = r.readLine()) != null) {
					if (l.trim().length() > 0) lines.add(l.trim());
				}
			} finally {
				r.close();
			}
		} catch (Exception e) {
			Logger.logError("assets " + name + ": " + e);
		}
		return lines.toArray(new String[0]);
	}

	public static String formatNoticeHtml(String userName, String notice) {
		// Wraps the bold user name and the notice in a minimal HTML document, inserting both
		// strings as given.
		return "<html><body><b>" + userName + "</b>: " + notice + "</body></html>";
	}

	public static void setStatusBarColor(Activity activity, int colorRes) {
		if (Build.VERSION.SDK_INT >= 21) activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
	}

	public static void setStatusBarLightMode(Activity activity, boolean light) {
		if (Build.VERSION.SDK_INT >= 23) {
			View d = activity.getWindow().getDecorView();
			int f = d.getSystemUiVisibility();
			// Sets or clears only the light-status-bar bit and keeps every other visibility flag
			// already on the decor view.
			d.setSystemUiVisibility(light ? f | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : f & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	public static void setTransparentStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= 21) {
			// This flag makes the window draw the status bar background; without it the
			// transparent colour below has no effect.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
	}

	/** Lets the user pick a server line (IpSelector's list); the choice is used at the next connect. */
	public static void showSwitchLineDialog(Context context) {
		final List<IpNode> nodes = IpSelector.getInstance().getIpList();
		// No dialog appears when the selector has no lines.
		if (nodes == null || nodes.isEmpty()) return;
		String[] names = new String[nodes.size()];
		for (int i = 0; i < names.length; i++) names[i] = String.valueOf(nodes.get(i).getName());
		new AlertDialog.Builder(context).setSingleChoiceItems(names, IpSelector.getInstance().getCurrentIndex(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IpSelector.getInstance().setCurrentIndex(which);
						// Stores the chosen index and sets lineSwitching to 1, then closes the
						// dialog.
						PlayerConfig.lineSwitching = 1;
						dialog.dismiss();
					}
				}).show();
	}

	public static void showLoginLineDialog(Context context) {
		showSwitchLineDialog(context);
	}

	/** Switches between audio only and audio with video; the screen reconnects the media. */
	public static void switchMediaMode(Context context) {
		// Flips audioOnly, copies it to isAudioOnly so both flags agree, and raises isSwitchingAV;
		// the context is not used.
		PlayerConfig.audioOnly = !PlayerConfig.audioOnly;
		PlayerConfig.isAudioOnly = PlayerConfig.audioOnly;
		PlayerConfig.isSwitchingAV = true;
	}

	public static void toggleStreamMode(Context context) {
		switchMediaMode(context);
	}

	/** Try-listen users (limit > 0) may not use the feature: a toast tells them. */
	public static boolean checkTryListen(Context context, int limit) {
		return checkTryListenWithTip(context, limit, null);
	}

	public static boolean checkTryListenWithTip(Context context, int limit, String tip) {
		// A positive limit means try-listen; with a null tip it still returns true but shows no
		// toast.
		if (!isTryListening(context, limit)) return false;
		if (tip != null) showToast(context, tip, Toast.LENGTH_SHORT);
		return true;
	}

	public static boolean isTryListening(Context context, int limit) {
		return limit > 0;
	}
}
