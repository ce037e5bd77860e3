/*
 * Loads a week's recorded and live courses off the main thread and hands the results to the view
 * as event messages. Each load wraps a loader callback in an Observable. Map steps then enrich the
 * response on the computation scheduler: recorded courses get download states and paths, plus the
 * locally stored last-learned node when offline, and live courses get locally stored study
 * progress. The result is then posted on the main thread. Loader failures go straight to the view,
 * exceptions raised inside the stream go to the error consumer, and each subscription is passed to
 * addSubscrebe when it starts.
 */
package com.ixleria.android.zhitongche.weektask;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.StudyRecordDataSource_Live;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.zhitongche.model.ZTCLiveCourseResponse;
import com.ixleria.android.zhitongche.model.ZTCLuBoCourseResponse;
import com.ixleria.android.zhitongche.model.ZTCWeekLuBoCourse;
import com.ixleria.android.zhitongche.weektask.loader.LiveCourseLoader;
import com.ixleria.android.zhitongche.weektask.loader.LuBoCourseLoader;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;

public class WeekTaskPresenter2 extends WeekTaskPresenter {

    @Override
    public void loadLuBoCourses(final long productId,
                                final String orderNo,
                                final long subjectId,
                                final String beginDate,
                                final String endDate,
                                final boolean forceRemote) {

        // The loader is kept in a final local so that the first map step can call prepareCourses
        // on the same instance.
        final LuBoCourseLoader loader = new LuBoCourseLoader(productId,orderNo,subjectId,beginDate,endDate);
        Observable.create(new ObservableOnSubscribe<ZTCLuBoCourseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ZTCLuBoCourseResponse> emitter) {
                // Because of subscribeOn below, the load starts on a computation thread.
                // forceRemote is passed through unchanged.
                loader.load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object obj) {
                        emit((ZTCLuBoCourseResponse)obj);
                    }

                    public void emit(ZTCLuBoCourseResponse response){
                        // A response is passed on only when the emitter is non-null and its isDisposed()
                        // check returns false.
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onLoadFail(final IxleriaException e) {
                        // Failures do not enter the stream. A fresh main-thread worker hides
                        // loading and shows the error detail, because this callback need not run
                        // on the main thread.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {

                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().toast(e.getDetail());
                                }

                            }
                        });
                    }
                },forceRemote);
            }
        }).map(new Function<Object, Object>() {
            @Override
            public ZTCLuBoCourseResponse apply(Object o) throws Exception {
                ZTCLuBoCourseResponse response = (ZTCLuBoCourseResponse)o;
                return withDownloadState(response);
            }

            /*获取下载信息*/
            public ZTCLuBoCourseResponse withDownloadState(ZTCLuBoCourseResponse response){
                // A null response, or one without obj, passes through unchanged.
                if(response!=null&&response.getObj()!=null){
                    // Rebuilds the course list from the response's nodes, keyed by user product
                    // and course, so that download data can be attached to each course.
                    List<ZTCWeekLuBoCourse> couses = loader.prepareCourses(response.getObj().getNodes(),response.getObj().getUserProductId(),response.getObj().getCourseId());
                    // Download records belong to the current user, this user product and this
                    // course.
                    List<IxleriaDownLoadInfo> ixleriaDownLoadInfos = DownLoadDao.queryDownloadInfos(AppPrefs.getUserId(),response.getObj().getUserProductId(),response.getObj().getCourseId());
                    Map<Long,Integer> stateMap = new HashMap<>();
                    Map<Long,String> pathMap = new HashMap<>();
                    // Records are indexed by task id. The getPriority value is taken as the
                    // download state and getCategory as the root path, and a later record with the
                    // same task id replaces an earlier one.
                    for(IxleriaDownLoadInfo ixleriaDownLoadInfo:ixleriaDownLoadInfos){
                        stateMap.put(ixleriaDownLoadInfo.getTaskId(),ixleriaDownLoadInfo.getPriority());
                        pathMap.put(ixleriaDownLoadInfo.getTaskId(),ixleriaDownLoadInfo.getCategory());
                    }
                    for(ZTCWeekLuBoCourse course:couses){
                        // Courses are matched by nodeId. A course with no record gets state -1 and
                        // an empty root path.
                        Integer state = stateMap.get(course.getNodeId());
                        if(state==null){
                            course.downLoadState = -1;
                        }else{
                            course.downLoadState = state;
                        }
                        String root = pathMap.get(course.getNodeId());
                        if(root==null){
                            root = "";
                        }
                        course.downloadRootPath = root;
                        // When no download is running, STARTED or WAIT is shown as PAUSED. For
                        // example, a task still stored as STARTED shows the pause icon rather than
                        // the running animation.
                        if(!DownLoadDao.isDownloadRunning()){
                            if(course.downLoadState== DownLoadTaskState.STARTED.code||course.downLoadState==DownLoadTaskState.WAIT.code){
                                course.downLoadState = DownLoadTaskState.PAUSED.code;
                            }
                        }
                    }
                    // The enriched list replaces the nodes, so the view receives courses that
                    // already carry their download data.
                    response.getObj().setNodes(couses);
                }
                return response;
            }
        }).map(new Function<Object, Object>() {
            @Override
            public ZTCLuBoCourseResponse apply(Object o) throws Exception {
                ZTCLuBoCourseResponse response = (ZTCLuBoCourseResponse)o;
                return withLastLearning(response);
            }

            /*获取最后学习的课程*/
            public ZTCLuBoCourseResponse withLastLearning(ZTCLuBoCourseResponse response){
                if(response!=null&&response.getObj()!=null){
                    // This runs only offline. When online, lastLearningNodeId is not touched here.
                    if(!AppUtils.isNetworkConnected()){
                        // The lookup is keyed by user, user product and course, narrowed to this
                        // load's subject and date range.
                        LastLearning lastLearning = new LastLearning(AppPrefs.getUserId(),response.getObj().getUserProductId(),response.getObj().getCourseId());
                        lastLearning.setSubjectId(subjectId);
                        lastLearning.setBeginDate(beginDate);
                        lastLearning.setEndDate(endDate);
                        LastLearning ll = lastLearning.queryLastLearing();
                        long lastLearningNodeId = ll.getNodeId();
                        response.lastLearningNodeId = lastLearningNodeId;
                    }
                }
                return response;
            }
        }).subscribeOn(Schedulers.computation())
                .doOnSubscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The disposable is handed to addSubscrebe as soon as the subscription starts.
                trackSubscription((Disposable)o);
            }

            public void trackSubscription(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showResult((ZTCLuBoCourseResponse)o);
            }

            public void showResult(ZTCLuBoCourseResponse response) {
                if (getView() != null) {
                    // The what value 10018 marks this as the recorded-course result for the
                    // receiver, and obj carries the enriched response. With no view attached, the
                    // result is dropped.
                    EventMessage eventMessage = EventMessage.obtain(getView());
                    eventMessage.what = 10018;
                    eventMessage.obj = response;
                    eventMessage.post();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showError((Throwable)o);
            }

            public void showError(Throwable e) {
                if(getView()!=null) {
                    // Exceptions thrown inside the stream, such as a failed cast or a lookup error
                    // in a map step, hide loading and show the exception's message.
                    getView().hideLoading();
                    getView().toast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void loadLiveCourses(final long userProductId,
                                final long productId,
                                final String orderNo,
                                final long subjectId,
                                final String beginDate,
                                final String endDate,
                                final boolean forceRemote) {
        Observable.create(new ObservableOnSubscribe<ZTCLiveCourseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ZTCLiveCourseResponse> emitter) {
                // A new loader is built on each subscription because only its load call is needed
                // later.
                new LiveCourseLoader(productId,orderNo,subjectId,beginDate,endDate).load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object obj) {
                        emit((ZTCLiveCourseResponse)obj);
                    }

                    public void emit(ZTCLiveCourseResponse response){
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(response);
                        }

                    }

                    @Override
                    public void onLoadFail(final IxleriaException e) {
                        // As with recorded courses, failures skip the stream and go to the view on
                        // the main thread.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {

                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().toast(e.getDetail());
                                }

                            }
                        });
                    }
                }, forceRemote);
            }
        }).map(new Function<Object, Object>() {
            @Override
            public ZTCLiveCourseResponse apply(Object o) throws Exception {
                ZTCLiveCourseResponse response = (ZTCLiveCourseResponse)o;
                return withStudyProgress(response);
            }

            public ZTCLiveCourseResponse withStudyProgress(ZTCLiveCourseResponse response){
                // Study records are looked up by userProductId, while the loader is keyed by
                // productId.
                List<StudyRecord_Live> studyRecordLives = new StudyRecordDataSource_Live().queryStudyRecord(AppPrefs.getUserId(),userProductId);
                // With no study records, the response is returned unchanged.
                if(studyRecordLives!=null&&studyRecordLives.size()>0){
                    HashMap<String ,String> studyRecordLiveMap = new HashMap<>();
                    for(StudyRecord_Live studyRecordLive:studyRecordLives){
                        // Progress is keyed by live id as a string. A later record for the same
                        // live replaces an earlier one.
                        studyRecordLiveMap.put(studyRecordLive.getLiveId()+"",studyRecordLive.getProcess());
                    }
                    if(response!=null&&response.getLives()!=null){
                        for(LiveBean liveBean:response.getLives()){
                            // Only lives with a matching record get a progress value. The others
                            // keep whatever the loader set.
                            if(studyRecordLiveMap.containsKey(liveBean.getId()+"")){
                                liveBean.setStudyProgress(studyRecordLiveMap.get(liveBean.getId()+""));
                            }
                        }
                    }
                }
                return response;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                trackSubscription((Disposable)o);
            }

            public void trackSubscription(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showResult((ZTCLiveCourseResponse)o);
            }

            public void showResult(ZTCLiveCourseResponse response) {
                if (getView() != null) {
                    EventMessage eventMessage = EventMessage.obtain(getView());
                    // The what value 10019 separates the live-course result from the
                    // recorded-course result sent with 10018.
                    eventMessage.what = 10019;
                    eventMessage.obj = response;
                    eventMessage.post();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showError((Throwable)o);
            }

            public void showError(Throwable e) {
                if(getView()!=null) {
                    getView().hideLoading();
                    getView().toast(e.getMessage());
                }
            }
        });

    }
}
