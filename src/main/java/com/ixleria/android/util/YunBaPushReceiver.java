package com.ixleria.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Handles messages and presence events delivered by the YunBa push service.
 */
public class YunBaPushReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on every broadcast, whatever its action.
        System.out.println("push-----" + getClass().getSimpleName());

        // The action constants and extra keys are taken from the push library class as they stand.
        if (io.yunba.android.b.a_2.d.equals(intent.getAction())) {
            String topic = intent.getStringExtra(io.yunba.android.b.a_2.h);
            String msg = intent.getStringExtra(io.yunba.android.b.a_2.i);
            new StringBuilder().append("Received message from server: ")

                    .append(io.yunba.android.b.a_2.h).append(" = ").append(topic).append(" ")
                    .append(io.yunba.android.b.a_2.i).append(" = ").append(msg);
            // A notification is shown only when push is enabled in AppConfig for this context.
            // Otherwise the message is dropped.
            if(AppConfig.getInstance(context).isPushEnabled()){
                PushNotifier.show(context,topic,msg);
            }
        } else if (io.yunba.android.b.a_2.e.equals(intent.getAction())) {
            String topic = intent.getStringExtra(io.yunba.android.b.a_2.h);
            String msg = intent.getStringExtra(io.yunba.android.b.a_2.i);
            StringBuilder showMsg = new StringBuilder();
            showMsg.append("Received message presence: ").append(io.yunba.android.b.a_2.h).append(" = ").append(topic).append(" ").append(io.yunba.android.b.a_2.i).append(" = ").append(msg);
            Log.d("DemoReceiver", showMsg.toString());
        }
    }
}
