/*
 * Full-screen player for downloaded videos passed in as a VideoList. The starting video is picked
 * by index from the intent before the base onCreate, and play(true) starts it. Selections in the
 * playlist adapter and playNext both go through playVideo, which saves the outgoing video's
 * progress before switching. The next video is found by comparing nodeId. Re-download, auto-play
 * and feedback do nothing here.
 */
package com.ixleria.android.player;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.player.ui.adapter.VideoAdapter;

import java.util.List;

public class DownloadedFullScreenActivity extends BasePlayerActivity implements VideoAdapter.OnVideoSelectListener {
    private VideoList videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        // Extras are read first so mCurVideo is set before the base setup and play(true).
        super.onCreate(savedInstanceState);
        play(true);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // The share flag defaults to true when the extra is absent.
        showSharePacket = extras.getBoolean("video_no_share", true);
        videoList = (VideoList) extras.getSerializable("video_list");
        // A missing video_list or an out-of-range video_position is caught here: the user sees a
        // toast, finish() is called, and mCurVideo stays unset.
        try {
            mCurVideo = videoList.getVideoList().get(extras.getInt("video_position", 0));
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    @Override
    public void feedBack() {

    }

    @Override
    public void fillDataToPlayList(RecyclerView mRcvPlayList) {
        // The adapter receives the current video along with the list.
        VideoAdapter videoAdapter = new VideoAdapter(this, videoList, mCurVideo);
        videoAdapter.setOnVideoSelectListener(this);
        mRcvPlayList.setAdapter(videoAdapter);
    }

    @Override
    public void playVideo(Video video) {
        // Progress is saved before mCurVideo changes, because saveProgress acts on the current
        // video.
        saveProgress(false);
        mCurVideo = video;
        play(true);
    }

    @Override
    public void reDownLoad(Video video) {

    }

    @Override
    public void autoPlay(boolean isOnline, boolean isFinish) {

    }

    @Override
    public void refushPlayList() {

    }

    @Override
    public boolean playNext() {
        // Matches by nodeId. With nodes 5, 6 and 7 and the current video at 6, it plays 7 and
        // returns true; at 7 it shows the end toast, finishes and returns false.
        boolean result = false;
        if (videoList != null) {
            List<Video> videos = videoList.getVideoList();
            for (int i = 0; i < videos.size(); i++) {
                if (mCurVideo.nodeId == videos.get(i).nodeId) {
                    if (i + 1 < videos.size()) {
                        playVideo(videos.get(i + 1));
                        return true;
                    } else {
                        toast(getString(R.string.player_play_end));
                        finish();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean enableHalfScreen() {
        return false;
    }

    @Override
    protected BasePlayerPresenter getPlayerPresenter() {
        return new VideoProgressSaver();
    }

    @Override
    public void onVideoSelected(Video video) {
        playVideo(video);
    }

    @Override
    public void playCurrentTypeVideo() {
        playVideo(mCurVideo);
    }
}
