/*
 * Combines the local cache and the remote request into one load for a season and product line.
 * load first serves the cached copy synchronously on the caller's thread, then, when the network
 * is available, fetches fresh data, stores it and delivers it as well, so one callback can receive
 * two successes.
 */
package com.ixleria.android.course.kaoyan.data;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.PageLoader;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.utils.ThreadUtils;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class KaoYanCourseLoader implements PageLoader<KaoYanCourseResponse> {

    private KaoYanCourseCache cache;
    private KaoYanCourseRemote remote;
    /**
     * When false the cache is not read, so the cache's callback is never set and save cannot
     * report a full disk.
     */
    public boolean cacheEnabled = true;

    public KaoYanCourseLoader(int requestType, String userId, int seasonId, int productLine) {
        remote = new KaoYanCourseRemote(requestType, seasonId, productLine);
        cache = new KaoYanCourseCache(userId, seasonId, productLine);
    }

    @Override
    public void load(final LoadCallback<KaoYanCourseResponse> callback, boolean isNetworkAvailable) {
        if(cacheEnabled) {
            cache.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object o) {
                    handleResponse((KaoYanCourseResponse) o);
                }

                public void handleResponse(KaoYanCourseResponse response) {
                    if(callback != null) {
                        callback.onLoadSuccess(response);
                    }
                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    if(callback != null) {
                        callback.onLoadFail(e);
                    }
                }
            });
        }
        // The network request starts only after the cache read has already called back, whatever
        // that read returned.
        if(isNetworkAvailable) {
            remote.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object o) {
                    handleResponse((KaoYanCourseResponse) o);
                }

                public void handleResponse(final KaoYanCourseResponse response) {
                    if(callback != null) {
                        // Runs on a ThreadUtils worker so the database writes stay off the calling
                        // thread; with a null callback the response is neither stored nor
                        // delivered.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Must run before save: saveSubjectProducts keeps each
                                // sub-product's own userProductId, so copying the course's id onto
                                // them here is what puts it in the stored rows.
                                setUserProductIds(response);
                                cache.save(response);
                                callback.onLoadSuccess(response);
                            }
                        });
                    }
                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    if(callback != null) {
                        callback.onLoadFail(e);
                    }
                }
            });
        }
    }

    /**
     * Copies each course's userProductId onto all of its sub-products, e.g. a course with id 7 and
     * two sub-products leaves both with 7; null lists are skipped.
     */
    private void setUserProductIds(KaoYanCourseResponse response) {
        if(response != null && response.getObj() != null && response.getObj().getCourses() != null) {
            List<KaoYanCourse> list = response.getObj().getCourses();
            for (KaoYanCourse course : list) {
                if(course.getSubjectProducts() != null) {
                    for (SubjectProduct sp : course.getSubjectProducts()){
                        sp.setUserProductId(course.getUserProductId());
                    }
                }
            }
        }
    }
}
