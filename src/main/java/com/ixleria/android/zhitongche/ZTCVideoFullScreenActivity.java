package com.ixleria.android.zhitongche;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.player.BasePlayerActivity;
import com.ixleria.android.player.DefaultVideoPlayer;
import com.ixleria.android.player.core.PlayerController;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.R;
import com.ixleria.stats.StatsAgent;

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
        super.onCreate(savedInstanceState);
        loadIntentData();
        startPlayer(true);
    }

    //加载页面数据
    private void loadIntentData() {
        Bundle intentDatas = getIntent().getExtras();
        videoList = (VideoList) intentDatas.getSerializable("video_list");
        // This defaults to 0 when the extra is absent.
        currentNodeId = intentDatas.getLong("video_current_node_id", 0);
        try {
            // If no video has this node id, currentVideo keeps its prior value and no exception is
            // raised. The catch only covers a missing list or null entries.
            findCurrentVideo();
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    private void findCurrentVideo() {
        for (Video video : videoList.getVideoList()) {
            if (video.nodeId == currentNodeId) {
                currentVideo = video;
                break;
            }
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
        // "video_end" is logged only when the outgoing video had a url, meaning something had been
        // loaded.
        if (currentVideo != null && !TextUtils.isEmpty(currentVideo.url))
            StatsAgent.onEvent("video_end");
        stopPlayer(false);
        currentVideo = video;
        // Unlike the first start in onCreate, a switched video gets a fresh url before playback
        // starts.
        loadVideoUrlAsync();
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

    private void loadVideoUrlAsync() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(ObservableEmitter<Video> e) throws Exception {
                // The timestamp is fetched synchronously and feeds the url built below.
                ResponseTimeStamp mTimeStamp = new ResponseTimeStamp();
                mTimeStamp.syncGetTimeStamp();
                // Offline videos keep their existing url.
                if (!currentVideo.isNativeVideo) {//不是离线视频
                    // videoId must be a numeric string, or Long.parseLong throws. currentVideo is
                    // read when this runs, not when loading was requested. The url is written onto
                    // the shared list entry.
                    String url = PlayUrlBuilder.buildPlayUrl(mTimeStamp.getObj(), 0L, 0L, Long.parseLong(currentVideo.videoId), currentVideo.hlsType, 0, false, true);
                    currentVideo.url = url;
                }
                if (e != null) e.onNext(currentVideo);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Video>() {
            @Override
            public void accept(Video video) throws Exception {
                onVideoLoaded(video);
            }

            public void onVideoLoaded(Video video) {
                // Playback starts only after the url has been set.
                startPlayer(true);
            }
        }));
    }
}
