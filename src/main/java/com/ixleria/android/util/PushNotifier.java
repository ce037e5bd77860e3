/*
 * Builds a notification titled with the topic and showing the message; a tap sends a broadcast to
 * NotificationReceiver and dismisses the notification.
 */
package com.ixleria.android.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.ixleria.android.R;

/**
 * Shows a push message as a notification; a tap hands it to NotificationReceiver, which opens the
 * push message screen.
 */
public class PushNotifier {

    public static void show(Context context, String topic, String msg) {
        Intent tap = new Intent(context, NotificationReceiver.class);
        // The uptime, cast to int, is the request code, so each push gets its own PendingIntent
        // rather than updating an earlier one; the intent is immutable.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) SystemClock.uptimeMillis(), tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(topic)
                .setContentText(msg)
                .setTicker(msg)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the uptime as the id too keeps earlier pushes on screen rather than replacing
        // them.
        manager.notify((int) SystemClock.uptimeMillis(), builder.build());
    }
}
