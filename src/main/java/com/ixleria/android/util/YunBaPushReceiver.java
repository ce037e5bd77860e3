/*
 * Reacts to two broadcast actions from YunBaManager and ignores any other action. A received
 * message's topic and body are read from the MQTT extras and handed to PushNotifier.show, but only
 * while AppConfig reports push as enabled. A presence event's topic and body are written to the
 * debug log and nothing else.
 */
package com.ixleria.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixleria.android.utils.AppConfig;

import io.yunba.android.manager.YunBaManager;

/**
 * Handles messages and presence events delivered by the YunBa push service.
 */
public class YunBaPushReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("push-----" + getClass().getSimpleName());

        // The action constant is the receiver of equals, so an intent with a null action falls
        // through both branches without throwing.
        if (YunBaManager.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
            String topic = intent.getStringExtra(YunBaManager.MQTT_TOPIC);
            String msg = intent.getStringExtra(YunBaManager.MQTT_MSG);
            new StringBuilder().append("Received message from server: ")

                    .append(YunBaManager.MQTT_TOPIC).append(" = ").append(topic).append(" ")
                    .append(YunBaManager.MQTT_MSG).append(" = ").append(msg);
            // When push is disabled, the message is dropped with no notification and nothing
            // stored.
            if(AppConfig.getInstance().isPushEnabled()){
                PushNotifier.show(context,topic,msg);
            }
        } else if (YunBaManager.PRESENCE_RECEIVED_ACTION.equals(intent.getAction())) {
            String topic = intent.getStringExtra(YunBaManager.MQTT_TOPIC);
            String msg = intent.getStringExtra(YunBaManager.MQTT_MSG);
            StringBuilder showMsg = new StringBuilder();
            showMsg.append("Received message presence: ").append(YunBaManager.MQTT_TOPIC).append(" = ").append(topic).append(" ").append(YunBaManager.MQTT_MSG).append(" = ").append(msg);
            // The log tag is fixed, so these lines appear under that tag whichever receiver
            // instance logs them.
            Log.d("DemoReceiver", showMsg.toString());
        }
    }
}
