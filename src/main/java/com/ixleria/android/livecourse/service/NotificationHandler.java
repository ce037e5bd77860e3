package com.ixleria.android.livecourse.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixleria.greendao.dao.Green_NotificationUnit;

/** Shows, on the main thread, the reminder of each unit that the check thread hands over. */
class NotificationHandler extends Handler {
    private final NotificationBroadcastReceiver receiver;

    NotificationHandler(NotificationBroadcastReceiver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        Object[] unitAndCourse = (Object[]) msg.obj;
        receiver.liveObject = unitAndCourse[1];
        receiver.showNotification((Green_NotificationUnit) unitAndCourse[0], receiver.liveObject);
    }
}
