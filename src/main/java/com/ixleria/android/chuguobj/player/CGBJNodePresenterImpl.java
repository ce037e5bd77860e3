/*
 * Presenter for the full-screen player in which getPlayUrl is the only override with a body.
 * getPlayUrl builds a streaming Video for a node on the io scheduler. On the main thread it then
 * posts the Video as EventMessage 10004 to the attached view, and CGBJFullPlayActivity plays it in
 * handleMessage. An exception only prints its stack trace, so the view then receives no message
 * for that request.
 */
package com.ixleria.android.chuguobj.player;

import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.CoursePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

//出国播放
public class CGBJNodePresenterImpl extends CoursePresenter<CGBJModule, CGBJNode> {
    private String productName;
    private CourseApis.CourseService apiService;

    public CGBJNodePresenterImpl(String productName) {
        this.productName = productName;
        apiService = CourseApis.courseService();
    }

    @Override
    public void getNodeList(CGBJModule module, List<CGBJNode> playnodeList, boolean isCache, boolean isOnlyRequestCache) {

    }

    @Override
    public void refushCourseState(final CGBJModule module, List<CGBJNode> playnodeList) {

    }

    @Override
    public void getNodeDownLoadState(String userId, long userProductId, final long courseId) {

    }

    @Override
    public void getPlayUrl(final CGBJNode cgbjNode) {
        //后台线程生成播放地址，主线程发送消息
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(ObservableEmitter<Video> emitter) {
                // The timestamp is fetched synchronously inside subscribe, which runs on the io
                // scheduler, so this blocking call stays off the main thread.
                final ResponseTimeStamp timestamp = new ResponseTimeStamp();
                timestamp.syncGetTimeStamp();
                // authToken holds the string from buildPlayUrl, built from the timestamp, course,
                // node and item ids, HLS type and free flag, and it becomes the Video's url. A
                // null item id throws here, and RxJava routes that to the error consumer.
                String authToken = PlayUrlBuilder.buildPlayUrl(timestamp.getObj(),cgbjNode.getCourseId(), cgbjNode.getNodeId(),
                        cgbjNode.getItemId().intValue(), cgbjNode.getHlsType(), cgbjNode.getIsFree(), false, true);
                Video video = new Video(cgbjNode.getName(), authToken, cgbjNode.getNodeId());
                video.userId = AppPrefs.getUserId();
                video.productId = cgbjNode.getUserProductId();
                video.courseId = cgbjNode.getCourseId();
                video.isRecommend = false;
                video.hlsType = cgbjNode.getHlsType();
                video.cwCode = cgbjNode.getCwCode();
                video.videoId = cgbjNode.getItemId() + "";
                video.isChuGuo = false;
                if (emitter != null) {
                    emitter.onNext(video);
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Video>() {
                    @Override
                    public void accept(Video video) {
                        // The message goes to the view attached in
                        // CGBJFullPlayActivity.initPresenter, and 10004 is the code that activity
                        // plays.
                        EventMessage msg = EventMessage.obtain(getView());
                        msg.what = 10004;
                        msg.obj = video;
                        msg.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any exception thrown while building the Video ends up here and is only
                        // printed, so no 10004 message is sent.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void getPlayList(CGBJNode session, Map<Long, IxleriaDownLoadInfo> downloadMap) {

    }

    @Override
    public void courseOptions(long courseId, long userId, long userProductId) {

    }

    @Override
    public void replaceLocalOption(String userId, long courseId, CGBJNode ptNode, long productId) {

    }

    @Override
    public void replaceLocalOption(String courseName, long userProductId, long userId, CGBJNode cgbjNode, long courseId) {

    }

    @Override
    public void replaceChuGuoLocalOption(String userId, long courseId, long productId, CGBJNode node, long categoryId) {

    }

    @Override
    public void replaceKaoYanLocalOption(String userId, long bizId, long courseId, CGBJNode node, boolean isChuGuo) {

    }

    @Override
    public void getLivePlayParam(long uid, int roomNo, int width, int height, CGBJNode session, SharkModel sharkModel, long productId) {

    }

}
