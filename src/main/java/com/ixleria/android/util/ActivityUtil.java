package com.ixleria.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.utils.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen sizes and unit conversion for dialogs; for the older screens also their screen-change
 * animations, the logged-in check, a guard against double clicks, the clock text and a list that
 * shows all its rows.
 */
public class ActivityUtil {

    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    public static void applyTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /** The slide a closing screen leaves with, right after finish(). */
    public static void finishAnimation(Activity activity) {
        applyTransition(activity, R.anim.push_right_in, R.anim.push_right_out);
    }

    /** Writes a playing error to the video error log, with the video's name and address. */
    public static void record(String message, String videoName, String videoUrl) {
        com.ixleria.android.utils.AppUtils.writeVideoErrorLog(message, videoName, videoUrl);
    }

    public static boolean isLoggedIn() {
        return UserManager.hasSavedUser();
    }

    /** The date and time an order shows. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /** False for a click that comes within a second of the last allowed one. */
    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** A price to two decimals: "12.5" gives "12.50"; text that is no number is returned as it is. */
    public static String formatPrice(String price) {
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            return price;
        }
    }

    /** A lesson count as a whole number: "30.0" gives "30"; none ("", "null") gives "0", other text is returned as it is. */
    public static String formatLessonNum(String lessonNum) {
        if (lessonNum == null || lessonNum.isEmpty() || "null".equals(lessonNum)) {
            return "0";
        }
        try {
            return String.valueOf((long) Double.parseDouble(lessonNum));
        } catch (NumberFormatException e) {
            return lessonNum;
        }
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm"; text that is no number is returned as it is. */
    public static String formatTime(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** A text view in its first state: no text yet. */
    public static void initTextView(TextView textView) {
        textView.setText("");
    }

    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Makes a list inside a scrolling view as tall as all its rows. */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
