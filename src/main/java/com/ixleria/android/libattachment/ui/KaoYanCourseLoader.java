/*
 * Loads a cached course response for a type code and sub id from the local database and hands it
 * to the attached view. requestCourse runs the lookup on an IO thread, where the stored JSON is
 * decompressed and parsed, then on the main thread posts the result to the view as an event
 * message with what 10002. When nothing usable is cached, or the chain fails, only the view's
 * loading state is hidden and no message is sent. The subscription is registered through
 * addSubscrebe, and each access to the view first checks that one is attached.
 */
package com.ixleria.android.libattachment.ui;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 从本地缓存加载课程信息
 */
class KaoYanCourseLoader extends BasePresenter<BaseView> {
    private CourseJsonContentDao courseDao;
    /**
     * Built on first use inside queryCourseCache and reused on later calls with fresh parameters.
     */
    private Query< CourseJsonContent> query;

    public KaoYanCourseLoader() {
        courseDao = BaseApplication.getDaoSession().getCourseJsonContentDao();
    }

    public void requestCourse(final int typeCode, final int subId) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<KaoYanCourseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<KaoYanCourseResponse> e) throws Exception {
                // The cache key is the two numbers joined as text, so typeCode 3 and subId 12 give
                // "312".
                KaoYanCourseResponse courseResponse = queryCourseCache(typeCode + "" + subId);
                // Nothing is emitted in this branch, so the subscriber never runs; a task
                // scheduled on the main thread hides loading instead.
                if (courseResponse == null || courseResponse.getObj() == null) {
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                getView().hideLoading();
                            }
                        }
                    });
                } else {
                    e.onNext(courseResponse);
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new io.reactivex.functions.Consumer<KaoYanCourseResponse>() {
                    @Override
                    public void accept(KaoYanCourseResponse koreaResponse) throws Exception {
                        onResponse(koreaResponse);
                    }

                    public void onResponse(KaoYanCourseResponse kaoYanCourseResponse) {
                        if (getView() != null) {
                            // The response reaches the view as event message 10002, not through a
                            // direct method call on the view.
                            EventMessage message = EventMessage.obtain(getView());
                            message.what = 10002;
                            message.obj = kaoYanCourseResponse;
                            message.post();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error in the chain, such as a failure while decompressing or
                        // parsing, only hides loading.
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                })
        );
    }

    /**
     * When no row matches, a new empty KaoYanCourseResponse is returned, not null; requestCourse
     * counts it as uncached only if its getObj is null.
     */
    private KaoYanCourseResponse queryCourseCache(final String cacheId) {
        KaoYanCourseResponse courseResponse = new KaoYanCourseResponse();
        final List<CourseJsonContent> newsList = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The query is built on the first call only and kept in the field. Later calls
                // reuse it with the current user id and cache id.
                if (query == null) {
                    org.greenrobot.greendao.query.QueryBuilder builder = courseDao.queryBuilder();
                    builder.where(CourseJsonContentDao.Properties.UserId.eq(AppPrefs.getUserId()), CourseJsonContentDao.Properties.ProductId.eq(cacheId));
                    query = builder.build();
                }
                // forCurrentThread gives an instance bound to the calling thread, and parameters 0
                // and 1 are reset so the reused query matches the current user and this cache id.
                Query list = query.forCurrentThread();
                if (list != null) {
                    list.setParameter(0, AppPrefs.getUserId());
                    list.setParameter(1, cacheId);
                    newsList.addAll(list.list());
                }
            }
        });
        if (newsList != null && newsList.size() > 0) {
            // Only the first matching row is used; its content is gzip-decompressed and then
            // parsed by Gson.
            String courseJson = newsList.get(0).getCourseContent();
            courseJson = AppUtils.gzipDecompress(courseJson);
            Gson gson = new Gson();
            courseResponse = gson.fromJson(courseJson, KaoYanCourseResponse.class);
        }

        return courseResponse;
    }

}
