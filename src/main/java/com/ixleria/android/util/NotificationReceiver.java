/*
 * Starts activities in response to a broadcast. A receiver's context is not an activity, so
 * FLAG_ACTIVITY_NEW_TASK is set on the first intent that is started. The login state read from
 * AppConfig decides whether a back stack is built or a single screen is opened.
 */
package com.ixleria.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixleria.android.activity.PushMessageActivity;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.home.MainActivity;

/**
 * Opens the push message screen, on top of the main screen when logged in.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.getInstance().isLoggedIn()) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivities builds a back stack: PushMessageActivity lands on top, and pressing
            // back returns to MainActivity. The new-task flag is needed only on the first intent
            // of the array.
            context.startActivities(new Intent[]{mainIntent,
                    new Intent(context, PushMessageActivity.class)});
        } else {
            // When logged out, only the push screen is opened, with nothing beneath it.
            Intent intentContent = new Intent(context, PushMessageActivity.class);
            intentContent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentContent);
        }
    }
}
