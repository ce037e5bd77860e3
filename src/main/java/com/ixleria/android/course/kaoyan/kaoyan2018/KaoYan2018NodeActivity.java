/*
 * Hosts the course node fragment under the player and routes the player's node requests to it:
 * playNode, playVideo and getVideoList2 call the fragment, which holds the node list. The fragment
 * takes this activity's own intent extras as its arguments, so they must carry the "currentCourse"
 * entry as well as "user_product_id". Messages sent to the activity are ignored.
 */
package com.ixleria.android.course.kaoyan.kaoyan2018;

import android.os.Bundle;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseNodeBaseActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.player.VideoProgressSaver;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;

public class KaoYan2018NodeActivity extends CourseNodeBaseActivity<KaoYanNode2018> {

    private KaoYan2018CourseNodeFragment nodeFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nodeFragment = KaoYan2018CourseNodeFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bottom, nodeFragment).commit();
    }

    @Override
    public void playNode(final boolean showDialog, final boolean playFirstIfEmpty) {
        nodeFragment.playNode(showDialog, playFirstIfEmpty);
    }

    @Override
    public VideoList getVideoList2() {
        // Builds a new list on each call from the video the player currently holds.
        return nodeFragment.queryVideoList(mCurVideo);
    }

    @Override
    public void handleMessage(final EventMessage message) {

    }

    @Override
    protected BasePlayerPresenter getPlayerPresenter() {
        // Returns a new VideoProgressSaver on each call.
        return new VideoProgressSaver();
    }

    @Override
    public void playVideo(Video video) {
        // A null video is ignored; otherwise only a top-level node with the same node id is
        // opened.
        if(video != null && nodeFragment != null){
            nodeFragment.playVideoNode(video);
        }

    }

    @Override
    public void refushPlayList() {
        nodeFragment.refushCourseState();
    }
}
