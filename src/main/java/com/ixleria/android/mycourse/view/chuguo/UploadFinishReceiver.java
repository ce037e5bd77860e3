package com.ixleria.android.mycourse.view.chuguo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The old player's broadcasts to a study-abroad course detail screen: a progress upload finished
 * (the course changed: offer to refresh), the last lesson of the list ended (ask for what to
 * learn next).
 */
public class UploadFinishReceiver extends BroadcastReceiver {
    private final MyChuGuoCourseDetailBaseActivity<?> activity;

    public UploadFinishReceiver(MyChuGuoCourseDetailBaseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("CHU_GUO_UPLOAD_FINISH".equals(intent.getAction())) {
            activity.onRefreshRequested();
        } else if ("CHU_GUO_IS_LAST_VIDEO_FINISH".equals(intent.getAction())) {
            activity.onLoadMoreRequested();
        }
    }
}
