/*
 * Fetches course download data through ChuGuoCourseLoader and asks the server which courses have
 * recommendations. Results reach the view as EventMessages. requestDownload runs the loader on the
 * io scheduler and posts what 10002 with the response on the main thread; failures go straight to
 * a toast instead of through the stream. queryRecommend sends the session id and course ids. When
 * the server reports recommendations, it posts what 3 with a bulleted list of names and the ids
 * joined by commas. updateRecommend sends the chosen ids and ignores the reply.
 */
package com.ixleria.android.chuguo;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.chuguo.data.ChuGuoCourseLoader;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.chuguo.model.ChuGuoIsRecommendEntity;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChuGuoDownloadPresenterImpl extends ChuGuoDownloadPresenter {
    @Override
    public void requestDownload(final String courseId, final long productId, final long userProductId, final String orderNo, final boolean cache) {
        // The subscription is registered with the presenter so it can be disposed later.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<ChuGuoCourseResponse>() {
                    @Override
                    public void subscribe(final ObservableEmitter<ChuGuoCourseResponse> emitter) {
                        // Success is pushed into the stream. Failure is never sent as an Rx error,
                        // so on failure the stream simply receives nothing.
                        new ChuGuoCourseLoader(courseId, productId, userProductId, orderNo).load(new LoadCallback() {
                            @Override
                            public void onLoadSuccess(final Object data) {
                                handleResponse((ChuGuoCourseResponse) data);
                            }

                            public void handleResponse(ChuGuoCourseResponse data) {
                                if (emitter != null && !emitter.isDisposed()) {
                                    emitter.onNext(data);
                                }
                            }

                            @Override
                            public void onLoadFail(final IxleriaException exception) {
                                // Failure bypasses the stream, so it schedules its own switch to
                                // the main thread before touching the view.
                                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getView() != null) {
                                            getView().hideLoading();
                                            getView().toast(exception.getDetail());
                                        }
                                    }
                                });
                            }
                        }, cache);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true).subscribe(new Consumer() {
                    @Override
                    public void accept(Object data) {
                        handleResponse((ChuGuoCourseResponse) data);
                    }

                    public void handleResponse(ChuGuoCourseResponse data) {
                        // The event is dropped if the view has detached.
                        if (getView() != null) {
                            EventMessage message = EventMessage.obtain(getView());
                            message.what = 10002;
                            message.obj = data;
                            message.post();
                        }
                    }
                }));
    }

    @Override
    public void queryRecommend(String courseIds) {
        HashMap<String, String> queryMap = new HashMap<>();
        // The session id and course ids are passed through getRequestMap before being sent as form
        // fields.
        queryMap.put("sid", AppPrefs.getSid());
        queryMap.put("courseIds", courseIds);
        Observable<ChuGuoIsRecommendEntity> result = ChuGuoApi.getService().getRecommend(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(queryMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(result, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }

            // The pre, complete and error hooks are empty, so a failed query shows nothing to the
            // user.
            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void requestSuccess(Object data) {
                handleResponse((ChuGuoIsRecommendEntity) data);
            }

            public void handleResponse(ChuGuoIsRecommendEntity data) {
                // Nothing is posted unless the response says recommendations exist.
                if (data != null && data.getObj() != null && data.getObj().isHasRecommend()) {
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    for (ChuGuoIsRecommendEntity.RecommendCourse entity : data.getObj().getRecommendCourses()) {
                        // Example: names A and B with ids 7 and 9 give an obj of " • A\n • B\n",
                        // while sb2 becomes "7,9,".
                        sb.append(" • " + entity.getRecommendName() + "\n");
                        sb2.append(entity.getRecommendId() + ",");
                    }
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 3;
                    message.obj = sb.toString();
                    // Drops the trailing comma, so "7,9," becomes "7,9". With an empty
                    // recommendation list, extra stays unset and obj is an empty string.
                    if (sb2.toString().length() > 0) {
                        message.extra = sb2.toString().substring(0, sb2.toString().length() - 1);
                    }
                    message.post();
                }
            }
        });
    }

    @Override
    public void updateRecommend(String recommendIds) {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("sid", AppPrefs.getSid());
        // The ids are sent as given, in the same form queryRecommend produces for extra.
        queryMap.put("recommendIds", recommendIds);
        Observable<ChuGuoIsRecommendEntity> result = ChuGuoApi.getService().updateRecommend(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(queryMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(result, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void requestSuccess(Object data) {
                handleResponse((ChuGuoIsRecommendEntity) data);
            }

            // The reply is ignored, and so are errors.
            public void handleResponse(ChuGuoIsRecommendEntity data) {
            }
        });
    }
}
