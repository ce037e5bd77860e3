package com.ixleria.android.player;

import com.ixleria.android.model.SharkVideoBean;

/**
 * Loads a lesson of SharkPlayVideoActivity's list off the main thread: with resetPos its saved
 * position is read; then its address (the downloaded files, or a signed address on the server's
 * time) plays.
 */
class LoadSharkVideoTask implements Runnable {
    private final SharkPlayVideoActivity activity;
    private final SharkVideoBean video;
    private final boolean resetPos;

    LoadSharkVideoTask(SharkPlayVideoActivity activity, SharkVideoBean video, boolean resetPos) {
        this.activity = activity;
        this.video = video;
        this.resetPos = resetPos;
    }

    @Override
    public void run() {
        if (resetPos) {
            activity.resetPlayer();
        }
        final String url = activity.resolvePlayUrl(video);
        activity.localPath = url;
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
