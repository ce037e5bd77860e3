/*
 * Base player activity for course node screens. It turns the player's VideoCallback requests into
 * plays, saving the outgoing video's progress before each switch, and it implements BaseView with
 * a loading dialog that is created on first use and then reused. It relies on playNode,
 * getVideoList2 and playVideo, which a subclass overrides. playNextVideo finds the current video
 * by node id in the list from getVideoList2 and plays the entry after it. The user product id is
 * read from the launching intent on creation, so that intent must carry extras.
 */
package com.ixleria.android.course;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.player.BasePlayerActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.ui.control.PlayerController.StateQuery;
import com.ixleria.android.ui.LoadingDialog;
import com.ixleria.android.R;
import com.ixleria.stats.StatsTracker;

import java.util.List;

public abstract class CourseNodeBaseActivity<T> extends BasePlayerActivity implements VideoCallback,
        BaseView {

    /**
     * Read from the "user_product_id" extra in onCreate; it is zero when the extras lack that key.
     */
    protected long userProductId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userProductId = getIntent().getExtras().getLong("user_product_id");
    }

    @Override
    public void switchVideo(final Video video) {
        // With no mMediaUi the request is dropped entirely: no stats event, no progress save, and
        // mCurVideo keeps the old video.
        if (mMediaUi == null) {
            return;
        }
        // The end event is tracked only when the current video has a non-empty url, so placeholder
        // videos without a url add none.
        if (!(mCurVideo == null || TextUtils.isEmpty(mCurVideo.url))) {
            StatsTracker.trackEvent("video_end");
        }
        // The old video's progress is saved before mCurVideo is replaced, so it is saved for what
        // was playing.
        saveProgress(false);
        mCurVideo = video;
        play(true);
    }

    @Override
    public void onPlayEnd() {
        showPlayLogo();
    }

    @Override
    public boolean canSwitchVideo() {
        return true;
    }


    @Override
    public void showPlayListDialog() {
        // The StateQuery does its work in isEnabled: calling it runs playNode(false, true) and
        // reports true.
        showHintDialog(getString(R.string.player_switch_list), getString(R.string.dialog_no),
                getString(R.string.dialog_yes), new StateQuery() {

                    @Override
                    public boolean isAvailable() {
                        return true;
                    }

                    @Override
                    public boolean isEnabled() {
                        playNode(false, true);
                        return true;
                    }}, false,"", true, false);
    }

    @Override
    public Video getCurrentVideo() {
        // productName is stamped on the current video each time it is read; the result is null
        // when nothing is current.
        if (mCurVideo != null) {
            mCurVideo.productInfo = productName;
        }
        return mCurVideo;
    }

    @Override
    public boolean playNextVideo() {
        // mCurVideo must be set whenever the list is non-empty, since its nodeId is compared with
        // each entry. Example: list [A, B, C] with current B plays C and returns true; with
        // current C it toasts the play end and returns false, and no match also returns false.
        if (getVideoList2() != null) {
            List<Video> videoList = getVideoList2().getVideoList();
            for (int i = 0; i < videoList.size(); i++) {
                if (mCurVideo.nodeId == (videoList.get(i).nodeId)) {
                    if (i + 1 < videoList.size()) {
                        playVideo(videoList.get(i
                                + 1));
                        return true;
                    } else {
                        toast(this.getString(R.string.player_play_end));
                    }
                }
            }
        } else {
            BaseApplication.toast(R.string.player_no_play_list);
        }
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }
    /**
     * Created on the first showLoading and reused after that; dismissed by hideLoading and
     * onDestroy.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        // Repeated showLoading calls while the dialog is visible do nothing; a Dialog instance is
        // shown through VdsAgent.showDialog.
        if (!loadingDialog.isShowing()) {
            LoadingDialog dialog = loadingDialog;
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Skipped once the activity is finishing, so onDestroy dismisses the dialog itself.
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public boolean playNext() {
        return playNextVideo();
    }

    @Override
    public void playCurrentTypeVideo() {
        // Same action as confirming the play list dialog: playNode(false, true).
        playNode(false, true);
    }

    @Override
    public boolean enableHalfScreen() {
        return true;
    }

    /**
     * Does nothing here; KaoYan2018NodeActivity overrides it to refresh the fragment's download
     * state.
     */
    @Override
    public void refushPlayList() {
    }

    @Override
    public void autoPlay(boolean canRedownload, boolean redownload) {
    }

    @Override
    public void reDownLoad(Video curVideo) {
    }

    @Override
    public void feedBack() {
    }

    @Override
    public void fillDataToPlayList(RecyclerView playListView) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed directly, because hideLoading does nothing once isFinishing() is true.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        hideLoading();
    }

}
