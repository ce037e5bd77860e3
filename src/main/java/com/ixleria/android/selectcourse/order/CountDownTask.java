package com.ixleria.android.selectcourse.order;

import java.util.Calendar;
import java.util.TimerTask;

/**
 * The time left to pay the order: a day from when the screen was made (its calendar fields). Each
 * second it counts on; the text changes on the main thread when the minute (or the hour, the
 * day) does, and shows the time out when it is over.
 */
class CountDownTask extends TimerTask {

    private static final long PAY_TIME_SECONDS = 24 * 60 * 60;

    private final CreateOrderSuccessActivity activity;

    CountDownTask(CreateOrderSuccessActivity activity) {
        this.activity = activity;
        Calendar start = Calendar.getInstance();
        start.set(activity.year, activity.month, activity.day, activity.hour, activity.minute, activity.second);
        long passed = (System.currentTimeMillis() - start.getTimeInMillis()) / 1000;
        activity.countdownSeconds = Math.max(0, PAY_TIME_SECONDS - passed);
        activity.lastTickDays = -1;
    }

    @Override
    public void run() {
        final CreateOrderSuccessActivity a = activity;
        if (a.countdownSeconds > 0) {
            a.countdownSeconds--;
        }
        a.countdownDays = a.countdownSeconds / (24 * 3600);
        a.countdownHours = a.countdownSeconds % (24 * 3600) / 3600;
        a.countdownMinutes = a.countdownSeconds % 3600 / 60;
        if (a.countdownDays == a.lastTickDays && a.countdownHours == a.lastTickHours
                && a.countdownMinutes == a.lastTickMinutes && a.countdownSeconds > 0) {
            return;
        }
        a.lastTickDays = a.countdownDays;
        a.lastTickHours = a.countdownHours;
        a.lastTickMinutes = a.countdownMinutes;
        final String text = a.countdownSeconds > 0
                ? "请在" + (a.countdownDays * 24 + a.countdownHours) + "小时" + a.countdownMinutes + "分钟内完成支付"
                : "支付时间已过";
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                a.timeDownText.setText(text);
            }
        });
        if (a.countdownSeconds == 0) {
            cancel();
        }
    }
}
