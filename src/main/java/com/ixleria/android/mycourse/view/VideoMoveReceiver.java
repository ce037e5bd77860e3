package com.ixleria.android.mycourse.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears "video_move_finish" (DownLoadedVideoTranferService has moved downloaded videos to their
 * new place) and has the course screen read its lists again.
 */
public class VideoMoveReceiver extends BroadcastReceiver {

    private final Runnable refresh;

    public VideoMoveReceiver(Runnable refresh) {
        this.refresh = refresh;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("video_move_finish".equals(intent.getAction())) {
            refresh.run();
        }
    }
}
