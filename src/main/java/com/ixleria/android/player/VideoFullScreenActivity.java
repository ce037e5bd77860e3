/*
 * Full-screen player screen that takes a serialized VideoList and a start position from the
 * launching Intent, makes that entry currentVideo and starts the player built by createPlayerCore.
 * Switching videos stops the player, swaps currentVideo and starts again, and playNextVideo uses
 * that path to step forward by node id.
 */
package com.ixleria.android.player;

import android.os.Bundle;

import com.ixleria.android.player.core.PlayerController;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.R;

import java.util.List;

/**
 * @describe 观看视频的Activity
 */
public class VideoFullScreenActivity extends BasePlayerActivity {
    private VideoList videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
        startPlayer(true);
    }

    //加载页面数据
    private void loadIntentData() {
        Bundle intentDatas = getIntent().getExtras();
        videoList = (VideoList) intentDatas.getSerializable("video_list");
        try {
            // The position extra defaults to 0; an index outside the list, or a missing list,
            // lands in the catch, which shows an error toast and closes the screen.
            currentVideo = videoList.getVideoList().get(intentDatas.getInt("video_position", 0));
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    @Override
    protected PlayerController createPlayerCore() {
        return new DefaultVideoPlayer();
    }

    @Override
    public VideoList getCurrentVideoList() {
        return videoList;
    }

    @Override
    public void setCurrentVideo(Video video) {
        // Stopping happens while currentVideo still names the outgoing video, before the swap.
        stopPlayer(false);
        currentVideo = video;
        startPlayer(true);
    }

    @Override
    public void onVideoChanged(Video video) {

    }

    @Override
    public void onPlayStateChanged(boolean canPlay, boolean canReplay) {

    }

    @Override
    public void onPlaybackReady() {

    }

    @Override
    public boolean playNextVideo() {
        final List<Video> videos = getCurrentVideoList().getVideoList();
        // Example: with three videos and the current one at index 1, index 2 is started and true
        // returned; at index 2 only the end toast is shown and the loop falls through to false, as
        // it also does when no node id matches.
        for (int index = 0; index < videos.size(); index++) {
            if (currentVideo.nodeId == videos.get(index).nodeId) {
                if (index + 1 < videos.size()) {
                    setCurrentVideo(videos.get(index + 1));
                    return true;
                } else {
                    toast(getString(R.string.player_play_end));
                }
            }
        }
        return false;
    }

    @Override
    public boolean isLiveStream() {
        return false;
    }

    @Override
    public void onPlaybackEnd() {

    }

}
