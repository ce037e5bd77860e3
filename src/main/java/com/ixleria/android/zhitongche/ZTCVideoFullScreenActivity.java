/*
 * Full-screen player that reads a serialized VideoList and a node id from the launching Intent,
 * makes the matching entry mCurVideo and starts playback. Moving to another video saves progress
 * for the outgoing one, then loads the play url for the incoming one. On an io thread, loading
 * fetches a timestamp and, for online videos, builds a play url and writes it onto the Video. The
 * main thread then calls play(true). Half-screen mode is disabled, and VideoProgressSaver is the
 * presenter.
 */
package com.ixleria.android.zhitongche;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.player.BasePlayerActivity;
import com.ixleria.android.player.VideoProgressSaver;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.R;
import com.ixleria.stats.StatsTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * @describe 观看视频的Activity
 */
public class ZTCVideoFullScreenActivity extends BasePlayerActivity {
    private VideoList videoList;
    private long currentNodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, as BasePlayerActivity asks of its subclasses.
        loadIntentData();
        super.onCreate(savedInstanceState);
        play(true);
    }

    //加载页面数据
    private void loadIntentData() {
        Bundle intentDatas = getIntent().getExtras();
        videoList = (VideoList) intentDatas.getSerializable("video_list");
        // A missing node id extra becomes 0, which selects a video only if one has node id 0.
        currentNodeId = intentDatas.getLong("video_current_node_id", 0);
        try {
            // If no video has this node id, mCurVideo keeps its prior value and no exception is
            // raised. The catch only covers a missing list or null entries.
            findCurrentVideo();
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    private void findCurrentVideo() {
        // The first video with the node id wins; later duplicates are ignored.
        for (Video video : videoList.getVideoList()) {
            if (video.nodeId == currentNodeId) {
                mCurVideo = video;
                break;
            }
        }
    }

    public VideoList getCurrentVideoList() {
        return videoList;
    }

    @Override
    public void playVideo(Video video) {
        // The end event fires only when the outgoing video has a non-empty url.
        if (mCurVideo != null && !TextUtils.isEmpty(mCurVideo.url))
            StatsTracker.trackEvent("video_end");
        // Progress is saved while mCurVideo still names the outgoing video, before the swap; the
        // new video's url is then loaded before playback.
        saveProgress(false);
        mCurVideo = video;
        loadVideoUrlAsync();
    }

    @Override
    public boolean playNext() {
        final List<Video> videos = getCurrentVideoList().getVideoList();
        // Example: with three videos and the current one at index 1, index 2 is played and true
        // returned; at index 2 only the end toast shows and the loop falls through to false, as
        // when no node id matches.
        for (int index = 0; index < videos.size(); index++) {
            if (mCurVideo.nodeId == videos.get(index).nodeId) {
                if (index + 1 < videos.size()) {
                    playVideo(videos.get(index + 1));
                    return true;
                } else {
                    toast(getString(R.string.player_play_end));
                }
            }
        }
        return false;
    }

    @Override
    public void playCurrentTypeVideo() {
        // Replays the current video through the full switch path, so progress is saved and the url
        // is rebuilt.
        playVideo(mCurVideo);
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
    public void fillDataToPlayList(RecyclerView playListView) {
    }

    @Override
    public void feedBack() {
    }

    @Override
    public void reDownLoad(Video curVideo) {
    }

    @Override
    public void autoPlay(boolean canRedownload, boolean redownload) {
        // Both flags are ignored; the current video's url is simply rebuilt and played.
        loadVideoUrlAsync();
    }

    @Override
    public void refushPlayList() {
    }

    private void loadVideoUrlAsync() {
        // Held in a final local so the anonymous subscriber can read it.
        final Video target = mCurVideo;
        addSubscribe(Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(ObservableEmitter<Video> e) throws Exception {
                ResponseTimeStamp mTimeStamp = new ResponseTimeStamp();
                // This runs on the io scheduler set below, which keeps the timestamp fetch off the
                // main thread.
                mTimeStamp.syncGetTimeStamp();
                // Offline videos keep whatever url they already carry.
                if (!target.isNativeVideo) {//不是离线视频
                    // videoId must be a numeric string, or Long.parseLong throws. The video is
                    // the one current when loading was requested. The url is written onto
                    // the shared list entry.
                    String url = PlayUrlBuilder.buildPlayUrl(mTimeStamp.getObj(), 0L, 0L, Long.parseLong(target.videoId), target.hlsType, 0, false, true);
                    target.url = url;
                }
                if (e != null) e.onNext(target);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Video>() {
            @Override
            public void accept(Video video) throws Exception {
                onVideoLoaded(video);
            }

            public void onVideoLoaded(Video video) {
                // The emitted video is ignored; play(true) is called once the url step has
                // finished.
                play(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any exception thrown during loading, such as Long.parseLong on a non-numeric
                // videoId, ends here with a toast and no retry.
                toast(getString(R.string.video_error_play_local_error));
            }
        }));
    }
}
