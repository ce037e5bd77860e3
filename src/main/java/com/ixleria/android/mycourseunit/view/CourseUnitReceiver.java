package com.ixleria.android.mycourseunit.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refresh_last_learn" (a lesson was played) and "video_move_finish" (downloaded videos moved):
 * the unit screen reads its lists again.
 */
class CourseUnitReceiver extends BroadcastReceiver {
    private final MyCourseUnitActivity activity;

    CourseUnitReceiver(MyCourseUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshFragments(activity.serviceId);
    }
}
