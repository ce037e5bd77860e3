package com.ixleria.android.mycourse.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "update_down" (a course's downloads changed): the my-course screen reads its lists again. */
class UpdateDownReceiver extends BroadcastReceiver {
    private final MyCourseActivity activity;

    UpdateDownReceiver(MyCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onDataRefresh();
    }
}
