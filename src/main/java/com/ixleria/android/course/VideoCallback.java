package com.ixleria.android.course;

import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;

/**
 * What a course node screen does for the player above its node list: switch and play videos of
 * the course, and give the list the player moves through.
 */
public interface VideoCallback {
    void switchVideo(Video video);

    void onPlayEnd();

    boolean canSwitchVideo();

    void showPlayListDialog();

    Video getCurrentVideo();

    boolean playNextVideo();

    void playNode(boolean showDialog, boolean playFirstIfEmpty);

    VideoList getVideoList2();
}
