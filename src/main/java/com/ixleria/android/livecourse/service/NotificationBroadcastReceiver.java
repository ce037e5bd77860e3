/*
 * On each alarm broadcast, if the user has live push enabled, starts a NotificationCheckThread
 * that is handed this receiver. showNotification posts a live-course notification whose tap opens
 * MainActivity with LiveCourseUnitActivity above it. Its text depends on whether the unit's start
 * time is still ahead. The receiver also creates a NotificationHandler with itself and keeps
 * package-visible liveObject and notificationUnits fields.
 */
package com.ixleria.android.livecourse.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixleria.android.R;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.livecourseunit.view.LiveCourseUnitActivity;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.Green_NotificationUnit;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Notification", "onReceive()");
        // Stored so showNotification can reach system services later; it always holds the context
        // of the most recent broadcast.
        this.context = context;

        UserManager userManager = UserManager.getInstance(context);
        // Nothing runs when live push is off. Any exception from creating or starting the thread
        // is swallowed.
        if (userManager.isLivePushEnabled()) {
            try {
                Thread thread = new NotificationCheckThread(this);
                thread.start();
            } catch (Exception e) {

            }
        }
    }

    Object liveObject;
    List<Green_NotificationUnit> notificationUnits = new ArrayList<>();

    Handler handler = new NotificationHandler(this);

    final void showNotification(Green_NotificationUnit notificationUnit, Object liveObject) {
        Log.d("NotificationReceiver", "triggerNotification");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getActivities starts the last intent on top, so back from the course unit screen returns
        // to MainActivity, which is flagged by the "trigger.from.notification" action.
        Intent[] intents = new Intent[2];
        intents[0] = new Intent(context, MainActivity.class);
        intents[0].setAction("trigger.from.notification");

        intents[1] = new Intent(context, LiveCourseUnitActivity.class);
        // liveObject must be Serializable, or this cast throws ClassCastException.
        intents[1].putExtra("liveObject", (Serializable) liveObject);

        // Uptime as request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier one's extras.
        int requestCode = (int) SystemClock.uptimeMillis();
        //设置启动的内容
        PendingIntent pendingIntent = PendingIntent.getActivities(context, requestCode,
                intents, PendingIntent.FLAG_UPDATE_CURRENT);

        String messageText = "";
        try {

            // A start time after now gives the "starts in 15 minutes" text; the 15 is fixed text
            // and is not computed. A past or current time gives the "live now" text. A string that
            // does not parse as "yyyy-MM-dd HH:mm" leaves the text empty.
            Date startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(notificationUnit.getStartTime());
            boolean isLiveWillStart = startTime.after(new Date());
            if (isLiveWillStart) {
                messageText = String.format("%s老师主讲的%s将于15分钟后开始直播。",
                        notificationUnit.getTeacherName(), notificationUnit.getUnitName());
            } else {
                messageText = String.format("%s老师主讲的%s正在直播。",
                        notificationUnit.getTeacherName(), notificationUnit.getUnitName());
            }

        } catch (ParseException e) {

        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("直播通知")
                .setContentText(messageText)
                .setTicker(messageText)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        // A new uptime-based id per call means each notification is posted separately and does not
        // replace an earlier one.
        notificationManager.notify((int) SystemClock.uptimeMillis(), builder.build());
    }

}
