/*
 * Full-screen player for a list of ZTCWeekLuBoCourse nodes. Intent extras supply the node list,
 * the selected node id and a date range. firstPlay finds the node with that id, builds a Video
 * from it and calls playVideo. playVideo saves progress for the outgoing video, swaps mCurVideo
 * and calls loadCurrentVideo. loadCurrentVideo rebuilds the network URL with a server timestamp on
 * an io thread, then calls play(true) on the main thread. Videos posted by ZTCCoursePresenter as
 * message 10004 enter the same playVideo path. Each generic Object hook of the base activity casts
 * the node to ZTCWeekLuBoCourse and reads or writes the course.
 */
package com.ixleria.android.zhitongche.player;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.player.AbsFullScreenPlayActivity;
import com.ixleria.android.player.VideoProgressSaver;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.zhitongche.model.ZTCWeekLuBoCourse;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.stats.StatsTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

public class ZTCFullScreenActivity extends AbsFullScreenPlayActivity {

    /**
     * Filled from the intent in getIntentValue, then copied into every Video that playCourse
     * builds.
     */
    private String beginDate = "", endDate = "";


    @Override
    protected Attachment getAttachment(Object node) {
        return getCourseAttachment((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected Object getCurrentPlayNode() {
        // Returns null when no node in nodeList has currentNodeId.
        return findCurrentCourse();
    }

    @Override
    protected int getDownloadState(Object node) {
        return getCourseDownloadState((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected String getName(Object node) {
        return getCourseName((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected long getNodeId(Object node) {
        return getCourseNodeId((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected long getProductId(Object node) {
        return getCourseProductId((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected int getType(Object node) {
        return getCourseType((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected void playLocalNode(Object node) {
        playLocalCourse((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected void playNetNode(Object node) {
        playNetCourse((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected void setDownLoadState(Object node, IxleriaDownLoadInfo downloadInfo) {
        setCourseDownLoadState((ZTCWeekLuBoCourse) node, downloadInfo);
    }

    @Override
    protected void initPresenter() {
        // The strings are passed by value when this runs. The presenter receives the intent dates
        // only if getIntentValue ran before initPresenter.
        prsenter = new ZTCCoursePresenter(beginDate, endDate, productName);
        prsenter.attachView(this);
    }

    @Override
    public void reDownLoad(Video video) {
        //不能重下
    }

    @Override
    public void autoPlay(boolean isAutoPlay, boolean isAutoOrder) {
        //不能自动播放下一个视频
    }

    @Override
    public void refushPlayList() {
        //不能选择课程模块
    }

    /**
     * 通过nodeId 找到当前playList 正在播放的视频
     *
     * @return 当前播放的课件，找不到时为null
     */
    protected ZTCWeekLuBoCourse findCurrentCourse() {
        // Returns the first course whose node id matches. It returns null for an empty list or
        // when nothing matches.
        ZTCWeekLuBoCourse currentCourse = null;
        // The cast is unchecked: an element of another class throws ClassCastException during the
        // loop, not at the cast.
        for (ZTCWeekLuBoCourse course : (List<ZTCWeekLuBoCourse>) nodeList) {
            if (currentNodeId == course.getNodeId()) {
                currentCourse = course;
                break;
            }
        }
        return currentCourse;
    }

    @Override
    protected void getIntentValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            showSharePacket = bundle.getBoolean("video_no_share", false);
            isAllow3G4G = bundle.getBoolean("is_allow_3g4g", false);
            // Points at the shared BaseApplication.playLists object, so list changes made
            // elsewhere are seen here.
            nodeList = (List) BaseApplication.playLists;
            if (bundle.getSerializable("leafNodeUrlDefs") != null) {
                leafNodeUrlDefs = (Map) bundle.getSerializable("leafNodeUrlDefs");
            }
            productName = bundle.getString("product_name", "");
            // getLong returns 0 when the key is absent. In that case only a node with id 0 would
            // match.
            currentNodeId = bundle.getLong("node_select_id");
            beginDate = bundle.getString("beginDate", "");
            endDate = bundle.getString("endDate", "");
        }

    }

    @Override
    protected void firstPlay() {
        // Any exception from building or starting the first video shows a toast and closes the
        // activity.
        try {
            playCurrentNode();
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    @Override
    public void playVideo(Video currentVideo) {
        // "video_end" is tracked only when a previous video with a non-empty URL was loaded.
        if (mCurVideo != null && !TextUtils.isEmpty(mCurVideo.url)) {
            StatsTracker.trackEvent("video_end");
        }
        // Progress is saved before mCurVideo is replaced, so it is recorded for the outgoing
        // video; the same video played again (the mobile-data prompt's 是) saves nothing.
        if (mCurVideo != currentVideo) {
            saveProgress(false);
        }
        mCurVideo = currentVideo;
        // loadCurrentVideo reads mCurVideo, so it must be assigned first.
        loadCurrentVideo();
    }

    //获取课件类型
    protected int getCourseType(ZTCWeekLuBoCourse course) {
        return course.getType();
    }

    //获取课件名字
    protected String getCourseName(ZTCWeekLuBoCourse course) {
        return course.getName();
    }

    //获取课件附件
    protected Attachment getCourseAttachment(ZTCWeekLuBoCourse course) {
        return course.getAttachments();
    }

    //获取课件下载状态
    protected int getCourseDownloadState(ZTCWeekLuBoCourse course) {
        return course.downLoadState;
    }

    //获取课件nodeId
    protected long getCourseNodeId(ZTCWeekLuBoCourse course) {
        return course.getNodeId();
    }

    //播放本地课程
    protected void playLocalCourse(ZTCWeekLuBoCourse course) {
        playCourse(course);
    }

    //播放网络课程
    protected void playNetCourse(ZTCWeekLuBoCourse course) {//播放网络课程
        playCourse(course);
    }

    //播放课件
    private void playCourse(ZTCWeekLuBoCourse course) {
        // Uses the device clock. For a network video, loadCurrentVideo later rebuilds the URL with
        // the server timestamp; a local video keeps the m3u8 path set below.
        String playUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), 0L, 0L, course.getVideoID(), course.getHlsType(), 0, false, Boolean.valueOf(true));
        Video video = new Video();
        video.url = playUrl;
        if (course.downLoadState == DownLoadTaskState.COMPLETE.code) {
            //课件已经下载完成
            video.isNativeVideo = true;
            // Same local-path rule as ZTCCoursePresenter.loadVideo: a finished download plays from
            // the user's m3u8 file.
            video.url = PlayUrlBuilder.buildM3u8Path(course.downloadRootPath, AppPrefs.getUserId(), course.getUserProductId(), course.getCourseId(), course.getNodeId());
        } else {
            video.isNativeVideo = false;
        }
        video.name = course.getName();
        video.videoId = course.getItemId();
        video.nodeId = course.getNodeId();
        video.userId = AppPrefs.getUserId();
        video.learningSubjectId = course.getLearningSubjectId();
        video.productId = course.getUserProductId();
        video.courseId = course.getCourseId();
        video.subjectId = course.getSubjectId();
        video.hlsType = course.getHlsType();
        video.beginDate = beginDate;
        video.endDate = endDate;
        playVideo(video);
    }

    @Override
    public void handleMessage(EventMessage message) {
        // The base class gets the message first. This switch only adds handling for 10004.
        super.handleMessage(message);
        switch (message.what) {
            // Posted by ZTCCoursePresenter.loadVideo with a Video in obj.
            case 10004: //播放视频
                playVideo((Video) message.obj);
                break;
            default:
                break;
        }
    }

    //播放当前课件
    private void playCurrentNode() { //播放当前课件
        // There is no break, so every course with the id is played in turn; with unique ids that
        // is one call. If none matches, nothing plays and no exception reaches firstPlay.
        for (ZTCWeekLuBoCourse course : (List<ZTCWeekLuBoCourse>) nodeList) {
            if (currentNodeId == course.getNodeId()) {
                // playLocalCourse and playNetCourse both call playCourse. playCourse decides local
                // versus network from downLoadState.
                playLocalCourse(course);
            }
        }
    }

    @Override
    public void fillDataToPlayList(RecyclerView wxkNodes) {
        // The adapter receives the same nodeList, so downLoadState changes to these course objects
        // are visible to both.
        mAdapter = new ZTCTreeAdapter(this, nodeList);
        mAdapter.setOnLeafNodeClickListener(this);
        mAdapter.setOnPlayDownLoadListener(this);
        mAdapter.currentPlayNodeId = currentNodeId;
        wxkNodes.setAdapter(mAdapter);
    }

    private void loadCurrentVideo() { //播放当前课件
        // Captured so that a later playVideo replacing mCurVideo does not change which Video this
        // subscription updates.
        final Video target = mCurVideo;
        addSubscribe(Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(ObservableEmitter<Video> e) throws java.lang.Exception {
                ResponseTimeStamp responseTimeStamp = new ResponseTimeStamp();
                responseTimeStamp.syncGetTimeStamp();

                // A local video keeps the m3u8 path from playCourse; only a network video gets a
                // fresh URL.
                if (!target.isNativeVideo) {

                    // videoId holds the course's item id. A non-numeric value throws
                    // NumberFormatException, which reaches the error consumer and shows a toast.
                    String playUrl = PlayUrlBuilder.buildPlayUrl(responseTimeStamp.getObj(), 0L, 0L,
                            Long.parseLong(target.videoId), target.hlsType, 0, false, Boolean.valueOf(true));
                    target.url = playUrl;
                }

                if (e != null) {
                    e.onNext(target);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) {
                startPlayback((Video) o);
            }

            public void startPlayback(Video o) {
                // The emitted Video is not passed on. play(true) relies on the URL already written
                // into the same object that mCurVideo held.
                play(true);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                toast(getString(R.string.video_error_play_local_error));
            }
        }));
    }

    @Override
    protected BasePlayerPresenter getPlayerPresenter() {
        // Each call returns a new VideoProgressSaver.
        return new VideoProgressSaver();
    }

    protected void setCourseDownLoadState(ZTCWeekLuBoCourse course, IxleriaDownLoadInfo downloadInfo) {
        // The course's download state code is taken from getPriority() of the download info.
        course.downLoadState = downloadInfo.getPriority();
    }

    protected long getCourseProductId(ZTCWeekLuBoCourse course) {
        return course.getUserProductId();
    }
}
