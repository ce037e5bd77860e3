/*
 * Background service that, from creation until destruction, has AlarmManager send the
 * "ixleria.action.notification.broadcast" action once a minute, starting immediately.
 */
package com.ixleria.android.livecourse.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class LiveNotificationService extends Service {
    private AlarmManager alarmManager;

    @Override
    public void onCreate() {
        super.onCreate();

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("ixleria.action.notification.broadcast");
        // onDestroy must rebuild this PendingIntent with the same action and request code 100 so
        // that cancel matches the scheduled alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device; 1000 * 60 = 60000 ms between
        // broadcasts.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60, pendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound and is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (alarmManager != null) {
            Intent intent = new Intent("ixleria.action.notification.broadcast");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }
}
