/*
 * Starts the old player with the lesson list, the start index, the account and product ids and the
 * IXLERIA statistics type, as a Runnable the screen can post.
 */
package com.ixleria.android.mycourseunit.view;

import android.content.Intent;

import com.ixleria.android.model.VideoBean;
import com.ixleria.android.player.MyPlayVideoActivity;
import com.ixleria.android.videostatistics.VideoStatisticType;

import java.util.ArrayList;

/** Opens the old player on the course's lessons, at the one chosen. */
class PlayVideoRunnable implements Runnable {
    private final MyCourseUnitActivity activity;
    private final ArrayList<VideoBean> videos;
    private final int position;

    PlayVideoRunnable(MyCourseUnitActivity activity, ArrayList<VideoBean> videos, int position) {
        this.activity = activity;
        this.videos = videos;
        this.position = position;
    }

    @Override
    public void run() {
        // A post that runs after the screen has begun closing opens nothing.
        if (activity.isFinishing()) return;
        // An empty list, as playUnit passes before any load, only shows an error toast.
        if (videos == null || videos.isEmpty()) {
            activity.showToast("获取播放列表错误");
            return;
        }
        // position is passed as given, not checked against the list size.
        activity.startActivity(new Intent(activity, MyPlayVideoActivity.class)
                .putExtra("videobeans", videos)
                .putExtra("position", position)
                .putExtra("account_id", activity.accountId)
                .putExtra("product_id", activity.productId)
                .putExtra("videoStatisticType", VideoStatisticType.IXLERIA));
    }
}
