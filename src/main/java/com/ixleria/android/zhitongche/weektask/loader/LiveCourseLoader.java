/*
 * Loads the week's live courses for a page in two stages. The cached response from LiveCourseCache
 * is delivered first, and when refresh is true LiveCourseRemote then fetches fresh data. A remote
 * result with lives is saved back to the cache before it is passed on, so the next cache read
 * returns it. One load call can therefore invoke onLoadSuccess twice, first with cached and then
 * with remote data.
 */
package com.ixleria.android.zhitongche.weektask.loader;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.PageLoader;
import com.ixleria.android.utils.ThreadUtils;
import com.ixleria.android.zhitongche.model.ZTCLiveCourseResponse;

import net.ixleria.lib.net.IxleriaException;

public class LiveCourseLoader implements PageLoader<ZTCLiveCourseResponse> {
    private LiveCourseCache cache;
    private LiveCourseRemote remote;

    /**
     * Both helpers get the same five values, so the cache key and the remote request describe the
     * same query.
     */
    public LiveCourseLoader(long productId, String orderNo,long subjectId, String beginDate,String endDate) {
        cache = new LiveCourseCache(productId, orderNo,subjectId, beginDate, endDate);
        remote = new LiveCourseRemote(productId, orderNo,subjectId, beginDate, endDate);
    }

    /**
     * The cache step finishes synchronously before the remote request is even started.
     */
    @Override
    public void load(final LoadCallback<ZTCLiveCourseResponse> callback, boolean refresh) {
        //cache
        cache.load(new LoadCallback() {
            @Override
            public void onLoadSuccess(Object result) {
                // The callbacks use the raw LoadCallback type, so the result is cast here.
                deliver((ZTCLiveCourseResponse) result);
            }

            public void deliver(ZTCLiveCourseResponse result) {
                if (callback != null) {
                    callback.onLoadSuccess(result);
                }
            }



            @Override
            public void onLoadFail(IxleriaException e) {
                if (callback != null) {
                    callback.onLoadFail(e);
                }
            }
        });
        //net data result
        if (refresh) {
            remote.load(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object result) {
                    deliver((ZTCLiveCourseResponse) result);
                }

                public void deliver(final ZTCLiveCourseResponse liveCourseResponse) {
                    if (callback != null) {
                        // Saving and the second callback run in the Runnable given to
                        // ThreadUtils.execute; with a null callback the response is not saved
                        // either.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Only responses with a non-null lives list are saved, yet the
                                // callback receives every response, null included.
                                if (liveCourseResponse != null
                                        && liveCourseResponse.getLives() != null)
                                    cache.save(liveCourseResponse);
                                //update callback
                                callback.onLoadSuccess(liveCourseResponse);
                            }
                        });
                    }
                }


                @Override
                public void onLoadFail(IxleriaException e) {
                    if (callback != null) {
                        callback.onLoadFail(e);
                    }
                }
            });
        }
    }



}
