/*
 * Turns ZTCWeekLuBoCourse videos into download records: it builds a play URL for each course,
 * writes an IxleriaDownLoadInfo through DownLoadDao and hands it to DownloadQueue. The three
 * DownLoadPresenter overrides cast their argument and route pause, remove and start to
 * queueDownload, deleteCourse and downloadCourse, while downloadCourses adds a batch. Each method
 * does its work inside Observable.create on a background scheduler, registers the subscription
 * with addSubscrebe and handles the result on the main thread, where the batch and delete paths
 * post an EventMessage.
 */
package com.ixleria.android.zhitongche.weektask;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.R;
import com.ixleria.android.course.DownLoadPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.zhitongche.model.ZTCWeekLuBoCourse;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class ZtcWeekDownloadPresenter extends DownLoadPresenter {


    /**
     * Pausing goes through queueDownload, which marks the record paused and still enqueues it on
     * DownloadQueue.
     */
    @Override
    public void pauseDownLoad(Object data) {
        queueDownload((ZTCWeekLuBoCourse) data);

    }

    @Override
    public void removeDownLoad(Object data) {

        deleteCourse((ZTCWeekLuBoCourse) data);

    }

    @Override
    public void startDownLoad(Object data, boolean isReplaySetOrBatchDownload) {

        downloadCourse((ZTCWeekLuBoCourse) data,isReplaySetOrBatchDownload);

    }

    /**
     * Adds each eligible video in the list as one batch and posts one event when done. A null or
     * empty list returns without emitting, so no event is posted.
     */
    public void downloadCourses(final List<ZTCWeekLuBoCourse> courses) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe( ObservableEmitter<Boolean> emitter) {
                if (courses == null || courses.size() == 0){
                    return;
                }
                List<Long> downloadingTask = new ArrayList<>();
                // Stored records are read once for the first course's userProductId, so the list
                // is expected to belong to a single product.
                List<IxleriaDownLoadInfo> loadInfos = DownLoadDao.queryByUserProduct(AppPrefs.getUserId(), courses.get(0).getUserProductId());
                for (IxleriaDownLoadInfo ixleriaDownLoadInfo : loadInfos) {
                    downloadingTask.add(ixleriaDownLoadInfo.getTaskId());
                }
                // One timestamp is shared by every URL built in this batch.
                long regTime = System.currentTimeMillis();
                for (ZTCWeekLuBoCourse course : courses){
                    // Skipped: null entries, non-video nodes, video ids of 0 or less, and nodes
                    // whose id already appears as a stored task id; a node 42 already recorded,
                    // for example, is not inserted again.
                    if (course != null && course.getType() == CourseNodeTypeEnum.VIDEO.value) {
                        if (course.getVideoID() <= 0) {
                            continue;
                        }
                        if (downloadingTask.contains(course.getNodeId())) {
                            continue;
                        }
                        String downPath = PlayUrlBuilder.buildPlayUrl(regTime, course.getCourseId(), course.getNodeId(), course.getVideoID(), course.getHlsType(), 0, false, false);
                        // A null URL silently skips that course; the batch still emits when the
                        // loop ends.
                        if (downPath != null) {
                            IxleriaDownLoadProductType productType = IxleriaDownLoadProductType.ZHITONGCHE;
                            IxleriaDownLoadInfo model = new IxleriaDownLoadInfo(AppPrefs.getUserId(), course.getUserProductId(), course.getCourseId(), course.getLearningSubjectId(), course.getNodeId(), course.getVideoID(), course.getName(), downPath, AppPrefs.getDownloadRootPath(), course.getVideoSize(), productType);
                            DownLoadDao.insert(model);
                            DownloadQueue.getInstance().enqueue(model);
                        }
                    }
                }
                // Emits once after the whole loop, and only while the subscription is still live.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept( Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept( Boolean aBoolean) {
                        
                        // Posted on the main thread after the batch finishes; receivers tell it
                        // apart by the what value set below.
                        EventMessage eventMessage = EventMessage.create(getView());

                        eventMessage.what = 10020;

                        eventMessage.post();
                    }
                });
    }

    /***
     * 下载视频
     * @param course
     * @param isReplaySetOrBatchDownload
     */
    public void downloadCourse(final ZTCWeekLuBoCourse course, final boolean isReplaySetOrBatchDownload) {
        // A video id of 0 or less is rejected on the calling thread with a toast and nothing is
        // scheduled.
        if (course.getVideoID() <= 0 ) {
            BaseApplication.toast(R.string.videoId_is_null);
        } else {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe( ObservableEmitter<Boolean> emitter) {
                    //生成播放地址
                    String downPath = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), course.getCourseId(), course.getNodeId(), course.getVideoID(), course.getHlsType(), 0, false, false);
                    // When no URL can be built nothing is stored and the stream never emits.
                    if (downPath != null) {

                        IxleriaDownLoadProductType productType = IxleriaDownLoadProductType.ZHITONGCHE;
                        IxleriaDownLoadInfo model = new IxleriaDownLoadInfo(AppPrefs.getUserId(), course.getUserProductId(), course.getCourseId(), course.getLearningSubjectId(), course.getNodeId(), course.getVideoID(), course.getName(), downPath, AppPrefs.getDownloadRootPath(), course.getVideoSize(), productType);
                        // The start flag is copied onto the record through setElective before it
                        // is written.
                        model.setElective(isReplaySetOrBatchDownload);
                        // The old record goes first, so the row written next carries the URL built
                        // just now.
                        DownLoadDao.delete(model);
                        //保存下载消息为最新消息
                        DownLoadDao.insert(model);
                        DownloadQueue.getInstance().enqueue(model);
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(true);
                        }
                    }


                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept( Disposable disposable) {
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        // The result is ignored; only the subscription registration above has an
                        // effect.
                        @Override
                        public void accept( Boolean aBoolean) {
                        }
                    });
        }
    }

    /***
     * 暂停
     * @param course
     */
    public void queueDownload(final ZTCWeekLuBoCourse course) {
        // Unlike downloadCourse there is no video id check here, and nothing is emitted, so the
        // subscriber below never runs.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe( ObservableEmitter<Boolean> emitter) {
                //系统时间
                long regTime = System.currentTimeMillis();
                //生成播放地址
                String downPath = PlayUrlBuilder.buildPlayUrl(regTime, course.getCourseId(), course.getNodeId(), course.getVideoID(), course.getHlsType(), 0, false, false);
                if (downPath != null) {
                    IxleriaDownLoadProductType productType = IxleriaDownLoadProductType.ZHITONGCHE;
                    IxleriaDownLoadInfo model = new IxleriaDownLoadInfo(AppPrefs.getUserId(), course.getUserProductId(), course.getCourseId(), course.getLearningSubjectId(), course.getNodeId(), course.getVideoID(), course.getName(), downPath, AppPrefs.getDownloadRootPath(), course.getVideoSize(), productType);
                    // The record is marked paused before being enqueued; both steps use a model
                    // rebuilt from the course with a fresh URL.
                    DownLoadDao.markPaused(model);
                    DownloadQueue.getInstance().enqueue(model);
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept( Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept( Boolean item) {
                    }
                });
    }

    /***
     * 删除某个视频
     * @param course
     */
    public void deleteCourse(final ZTCWeekLuBoCourse course) {

        // Runs on the io scheduler, while the other methods here use computation.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe( ObservableEmitter<Boolean> emitter) {

                IxleriaDownLoadProductType productType = IxleriaDownLoadProductType.ZHITONGCHE;
                // This model only identifies the record to delete. Its path is empty and its course
                // id (the course_id column) is set to the course id.
                IxleriaDownLoadInfo model = new IxleriaDownLoadInfo(AppPrefs.getUserId(), course.getUserProductId(), course.getUserProductId(), course.getLearningSubjectId(), course.getNodeId(), course.getVideoID(), course.getName(), "", AppPrefs.getDownloadRootPath(), course.getVideoSize(), productType);
                model.setCompletedSize(course.getCourseId());
                DownLoadDao.delete(model);
                // Emits after the delete returns; the success toast and event below depend on it.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept( Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept( Boolean aBoolean) {
                        // Loading is hidden and the success toast shown only while a view is
                        // attached.
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().toast(getView().getContext().getString(R.string.del_success));
                        }

                        // Posted even when no view is attached; the deleted course travels as obj
                        // so receivers know which one went.
                        EventMessage eventMessage = EventMessage.create(getView());

                        eventMessage.what = 10008;

                        eventMessage.obj = course;

                        eventMessage.post();
                    }
                });
    }

}
