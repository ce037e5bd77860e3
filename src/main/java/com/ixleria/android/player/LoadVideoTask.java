package com.ixleria.android.player;

import com.ixleria.android.model.VideoBean;

/**
 * Loads a video of MyPlayVideoActivity's list off the main thread: with resetPos its saved
 * position is read from the course database; then the video plays from its address.
 */
class LoadVideoTask implements Runnable {
    private final MyPlayVideoActivity activity;
    private final VideoBean video;
    private final boolean resetPos;

    LoadVideoTask(MyPlayVideoActivity activity, VideoBean video, boolean resetPos) {
        this.activity = activity;
        this.video = video;
        this.resetPos = resetPos;
    }

    @Override
    public void run() {
        if (resetPos) {
            activity.resetPlayer();
        }
        final String url = activity.getPlayUrl(video);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.restorePlaybackPosition();
                    activity.playerController.play(url);
                }
            }
        });
    }
}
