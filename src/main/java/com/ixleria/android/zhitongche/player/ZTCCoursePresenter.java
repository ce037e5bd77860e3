/*
 * Plays a ZTCWeekLuBoCourse by turning it into a Video and handing that Video to the attached
 * view. Each generic CoursePresenter hook that takes an Object casts it to ZTCWeekLuBoCourse and
 * calls the typed overload of the same name. getPlayUrl leads to loadVideo, which does its work on
 * an io thread. There it builds a streaming URL from a server timestamp, or a local m3u8 path when
 * the course is fully downloaded. It then posts the Video to the view on the main thread as
 * message 10004. The date range given to the constructor is copied into every Video built here.
 */
package com.ixleria.android.zhitongche.player;

import com.ixleria.android.course.CoursePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.zhitongche.model.ZTCWeekLuBoCourse;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

public class ZTCCoursePresenter extends CoursePresenter {

    /**
     * Date range strings, empty by default. They are set only by the constructor and copied into
     * each Video that loadVideo builds.
     */
    private String beginDate = "", endDate = "";
    private String productName = "";


    /**
     * The caller supplies these values; the presenter never changes them afterwards.
     */
    public ZTCCoursePresenter(String beginDate, String endDate, String productName) {

        this.productName = productName;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    @Override
    public void getLivePlayParam(long productId, int serviceType, int subjectId, int cat, Object videoInfo, SharkModel videoBaseInfo, long learningSubjectId) {
        // The cast makes Java pick the typed overload. Without it the call would bind back to this
        // method and recurse. A node of any other class throws ClassCastException here.
        getLivePlayParam(productId, serviceType, subjectId, cat, (ZTCWeekLuBoCourse) videoInfo, videoBaseInfo, learningSubjectId);
    }

    @Override
    public void getNodeList(Object node, List nodes, boolean isGetLectureList, boolean needDownLoadState) {
        // Same cast-and-delegate pattern as above. The raw List is passed through unchecked, so a
        // wrong element type surfaces only where the typed method reads it.
        loadNodeList((ZTCWeekLuBoCourse) node, nodes, isGetLectureList, needDownLoadState);
    }

    @Override
    public void getPlayList(Object currentCourse, Map dataMap) {
        // Routes to the typed getPlayList. The raw Map is passed unchecked and is assumed to map
        // Long keys to IxleriaDownLoadInfo.
        getPlayList((ZTCWeekLuBoCourse) currentCourse, dataMap);
    }

    @Override
    public void refushCourseState(Object currentCourse, List nodes) {
        refushCourseState((ZTCWeekLuBoCourse) currentCourse, nodes);
    }

    @Override
    public void replaceChuGuoLocalOption(String downloadTaskId, long courseId, long userProductId, Object child, long learningSubjectId) {
        // Each replace*LocalOption bridge below casts child and passes the remaining arguments
        // through unchanged.
        replaceChuGuoLocalOption(downloadTaskId, courseId, userProductId, (ZTCWeekLuBoCourse) child, learningSubjectId);
    }

    @Override
    public void replaceKaoYanLocalOption(String downloadTaskId, long courseId, long userProductId, Object child, boolean isShowCachePath) {
        replaceKaoYanLocalOption(downloadTaskId, courseId, userProductId, (ZTCWeekLuBoCourse) child, isShowCachePath);
    }

    @Override
    public void replaceLocalOption(String downloadTaskId, long courseId, long userProductId, Object child, long learningSubjectId) {
        replaceLocalOption(downloadTaskId, courseId, userProductId, (ZTCWeekLuBoCourse) child, learningSubjectId);
    }

    @Override
    public void replaceLocalOption(String downloadTaskId, long courseId, Object child, long learningSubjectId) {
        replaceLocalOption(downloadTaskId, courseId, (ZTCWeekLuBoCourse) child, learningSubjectId);
    }

    /**
     * 加载课件列表
     */
    public void loadNodeList(ZTCWeekLuBoCourse node, List<ZTCWeekLuBoCourse> nodes, boolean isGetLectureList, boolean needDownLoadState) {

    }

    /**
     * 刷新当前课程状态
     *
     * @param currentCourse
     * @param nodes
     */
    public void refushCourseState(ZTCWeekLuBoCourse currentCourse, List<ZTCWeekLuBoCourse> nodes) {

    }

    /**
     * 获取播放列表
     *
     * @param currentCourse
     * @param dataMap
     */
    public void getPlayList(ZTCWeekLuBoCourse currentCourse, Map<Long, IxleriaDownLoadInfo> dataMap) {

    }

    /**
     * 课程操作
     *
     * @param courseId
     * @param userProductId
     * @param subjectId
     */
    @Override
    public void courseOptions(long courseId, long userProductId, long subjectId) {
    }

    /**
     * 修改课件状态
     */
    public void replaceLocalOption(String downloadTaskId, long courseId, long userProductId, ZTCWeekLuBoCourse child, long learningSubjectId) {

    }
    /**
     * 修改课件状态
     */
    public void replaceKaoYanLocalOption(String downloadTaskId, long courseId, long userProductId, ZTCWeekLuBoCourse child, boolean isShowCachePath) {

    }

    /**
     * 修改课件状态
     */
    public void replaceChuGuoLocalOption(String downloadTaskId, long courseId, long userProductId, ZTCWeekLuBoCourse child, long learningSubjectId) {

    }
    /**
     * 修改课件状态
     */
    public void replaceLocalOption(String downloadTaskId, long courseId, ZTCWeekLuBoCourse child, long learningSubjectId) {

    }

    /**
     * 获取直播参数
     */
    public void getLivePlayParam(long productId, int serviceType, int subjectId, int cat, ZTCWeekLuBoCourse videoInfo, SharkModel videoBaseInfo, long learningSubjectId) {

    }

    /**
     * Part of the CoursePresenter contract; it does nothing for this course type.
     */
    @Override
    public void getNodeDownLoadState(String downloadTaskId, long subjectId, long productId) {

    }

    /**
     * 获取播放url
     */
    @Override
    public void getPlayUrl(Object currentCourse) {
        // This is the only path into loadVideo from the generic API. A non-ZTC node fails here
        // with ClassCastException before any subscription is made.
        loadVideo((ZTCWeekLuBoCourse) currentCourse);
    }

    public void loadVideo(final ZTCWeekLuBoCourse currentCourse) { //播放当前课件
        // The subscription is handed to addSubscrebe from the base presenter. Its body runs on the
        // io scheduler chosen by subscribeOn below.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(ObservableEmitter<Video> e) throws java.lang.Exception {
                ResponseTimeStamp responseTimeStamp = new ResponseTimeStamp();
                // This runs inside subscribe, on the io thread, so anything this call waits on
                // stays off the main thread.
                responseTimeStamp.syncGetTimeStamp();
                // The streaming URL is always built first, from the fetched timestamp, the
                // course's video id and its HLS type. The other arguments are fixed at 0L, 0L, 0,
                // false and true.
                String playUrl = PlayUrlBuilder.buildPlayUrl(responseTimeStamp.getObj(), 0L, 0L,
                        currentCourse.getVideoID(), currentCourse.getHlsType(), 0, false, Boolean.valueOf(true));
                Video video = new Video();
                video.url = playUrl;
                //判断本地播放

                if (currentCourse.downLoadState == DownLoadTaskState.COMPLETE.code) {
                    //课件已经下载完成
                    video.isNativeVideo = true;
                    // A finished download replaces the streaming URL with a local m3u8 path. The
                    // path is built from the download root, the current user id and the course's
                    // product, course and node ids.
                    video.url = PlayUrlBuilder.buildM3u8Path(currentCourse.downloadRootPath,
                            AppPrefs.getUserId(), currentCourse.getUserProductId(), currentCourse.getCourseId(), currentCourse.getNodeId());
                } else {
                    video.isNativeVideo = false;
                }
                video.name = currentCourse.getName();
                video.videoId = currentCourse.getItemId();
                video.nodeId = currentCourse.getNodeId();
                // The user id is read from AppPrefs at emit time, not taken from the course.
                video.userId = AppPrefs.getUserId();
                video.learningSubjectId = currentCourse.getLearningSubjectId();
                video.productId = currentCourse.getUserProductId();
                video.courseId = currentCourse.getCourseId();
                video.subjectId = currentCourse.getSubjectId();
                video.hlsType = currentCourse.getHlsType();
                // The dates come from the constructor, so every Video from this presenter shares
                // one range.
                video.beginDate = beginDate;
                video.endDate = endDate;
                video.isChuGuo = false;
                video.productId = currentCourse.getUserProductId();

                // A single Video is emitted and the subscriber reacts only to onNext.
                if (e != null) {
                    e.onNext(video);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) {
                postVideo((Video) o);
            }

            public void postVideo(Video o) {
                // The message is addressed to the view attached through attachView.
                EventMessage message = EventMessage.obtain(getView());
                // ZTCFullScreenActivity.handleMessage maps 10004 to playVideo. Both sides must
                // keep this code in step.
                message.what = 10004;
                message.obj = o;
                message.send();
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            // If the timestamp fetch or URL building throws, the error ends here and no 10004
            // message reaches the view.
            @Override
            public void accept(Throwable throwable) {
            }
        }));
    }
}
