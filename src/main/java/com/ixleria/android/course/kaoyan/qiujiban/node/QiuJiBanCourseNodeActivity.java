/*
 * Hosts a course's node list and its player. onCreate builds a QiuJiBanCourseNodeFragment from the
 * intent extras and places it in fl_bottom. Playback, queueing, download, play-list and state
 * calls are then all forwarded to that fragment. The fragment field is set only in onCreate, so
 * these forwarding methods need onCreate to have run first.
 */
package com.ixleria.android.course.kaoyan.qiujiban.node;

import android.os.Bundle;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseNodeBaseActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.player.VideoProgressSaver;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;

public class QiuJiBanCourseNodeActivity extends CourseNodeBaseActivity<GeneralNode> {
    private QiuJiBanCourseNodeFragment courseNodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseNodeFragment = QiuJiBanCourseNodeFragment.newInstance(this.getIntent().getExtras());
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fl_bottom, courseNodeFragment).commit();
    }

    public void updateState(boolean recorded, boolean isPlay) {
        courseNodeFragment.updateState(recorded, isPlay);
    }

    @Override
    protected BasePlayerPresenter getPlayerPresenter() {
        // Each call returns a new VideoProgressSaver rather than a shared one.
        return new VideoProgressSaver();
    }

    @Override
    public VideoList getVideoList2() {
        return courseNodeFragment.getVideoPlayList();
    }

    @Override
    public void playNode(boolean showDialog, boolean playFirstIfEmpty) {
        // Starts from the first video of the course's play list, once the fragment has it.
        VideoList videoList = getVideoList2();
        // If the list is null or empty, playback is left untouched, and neither showDialog nor
        // playFirstIfEmpty is read.
        if (videoList != null && !videoList.getVideoList().isEmpty()) {
            playVideo(videoList.getVideoList().get(0));
        }
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

    @Override
    public void playVideo(Video video) {
        courseNodeFragment.playVideo(video);
    }

    public void queueVideo(Video video) {
        courseNodeFragment.queueVideo(video);
    }

    public void startDownload() {
        courseNodeFragment.onDownLoadClick();
    }

    @Override
    public void refushPlayList() {
        courseNodeFragment.refushCourseState();
    }
}
