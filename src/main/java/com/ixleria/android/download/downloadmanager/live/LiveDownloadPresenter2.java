/*
 * Builds the list of live lessons whose downloads have finished, for one product, season, product
 * line and course type. loadLives reads the cached course response on an io thread, keeps only
 * lessons whose stored download task reports the finished status, then drops groups left with no
 * lessons. The result reaches the attached view on the main thread as an EventMessage with what
 * set to 100, and any error is shown as a toast. The subscription's Disposable is handed to
 * addSubscrebe as soon as it starts.
 */
package com.ixleria.android.download.downloadmanager.live;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.source.LiveCourseCache;
import com.ixleria.android.message.EventMessage;
import com.download.DownloadManager;
import com.download.DownloadTask;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveDownloadPresenter2 extends LiveDownloadPresenter {
    private DownloadManager downloadDao;

    public LiveDownloadPresenter2() {
        // The download manager is looked up from the application instance, not from any view.
        downloadDao = DownloadManager.getInstance(IxleriaApp.getInstance());
    }

    @Override
    public void loadLives(final String userId, final long userProductId, final int seasonId,
                          final int productLine, final int courseType) {
        // With no view attached, no Observable is created and nothing is loaded.
        if(getView()!=null){

            Observable.create(new ObservableOnSubscribe<List<LiveGroup>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LiveGroup>> emitter) throws Exception {
                    LiveCourseCache courseCache = new LiveCourseCache(userId);
                    LiveCourseResponse response=courseCache.getCachedCourseByProduct(userProductId,seasonId,productLine,courseType);
                    // A missing cache entry still emits a result, an empty list, so the view gets
                    // a message rather than silence.
                    if(response==null){
                        emitter.onNext(new ArrayList<LiveGroup>());
                    }
                    else{
                        // Filtering happens in place through iterators, so removals act on the
                        // list returned by the response object.
                        List<LiveGroup> groups=response.getObj().getLiveGroupList();
                        for(LiveGroup group:groups){
                            // A group whose lessons list is null is skipped here and then removed
                            // by the second pass, which treats null as empty.
                            if(group.getLives()==null)continue;
                            for(Iterator<LiveBean> ite=group.getLives().iterator();ite.hasNext();){
                                LiveBean bean=ite.next();
                                // The task is built with the same fields the download manager
                                // stores, so queryTask can find a matching stored entry. Example:
                                // a group holding lesson A with a finished task and lesson B with
                                // no task keeps only A.
                                DownloadTask downloadTask=new DownloadTask(bean.getId(),String.valueOf(bean.getConsumerType()),
                                        group.getId(), userProductId, seasonId,productLine,courseType,bean.getName());
                                if(!isDownloadFinished(downloadTask)){
                                    ite.remove();
                                }
                            }
                        }
                        // The second pass runs after all lessons are filtered, because a group's
                        // emptiness is only known then. A group whose lessons were all unfinished
                        // is removed here.
                        for(Iterator<LiveGroup> ite1=groups.iterator();ite1.hasNext();){
                            LiveGroup group= ite1.next();
                            List<LiveBean> beans=group.getLives();
                            if(beans==null||beans.size()==0){
                                ite1.remove();
                            }
                        }
                        emitter.onNext(groups);
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                        @Override
                        public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<List<LiveGroup>>() {
                        @Override
                        public void accept(List<LiveGroup> courseGroups) throws Exception {
                            // The view is checked again because it may have been detached while
                            // the background work ran.
                            if(getView()!=null){
                                EventMessage message=EventMessage.obtain(getView());
                                message.what=100;
                                message.obj=courseGroups;
                                message.send();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Exceptions thrown inside subscribe, such as a null getObj() on the
                            // response, arrive here and are shown as the throwable's message.
                            if(getView()!=null){
                                getView().toast(throwable.getMessage());
                            }

                        }
                    });
        }
    }

    // Status 5 marks a finished download.
    private boolean isDownloadFinished(DownloadTask downloadTask){
        DownloadTask task=downloadDao.queryTask(downloadTask);
        return task!=null&&task.getDownStatus()==5;
    }
}
