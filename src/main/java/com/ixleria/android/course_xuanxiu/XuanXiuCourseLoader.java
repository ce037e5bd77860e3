/*
 * Loads the elective course list first from the local cache and then, if asked, from the network.
 * Each network result is saved to the cache before it is passed on. The same callback can
 * therefore be called twice, once with cached data and once with fresh data, or it can get a
 * failure from either source.
 */
package com.ixleria.android.course_xuanxiu;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.PageLoader;
import com.ixleria.android.course_xuanxiu.model.XuanXiuCourseListResponse;
import com.ixleria.android.utils.ThreadUtils;

import net.ixleria.lib.net.IxleriaException;

public class XuanXiuCourseLoader implements PageLoader<XuanXiuCourseListResponse> {
    private XuanXiuCourseNetworkLoader networkLoader;
    private com.ixleria.android.course_xuanxiu.XuanXiuCourseCache cache;
    /**
     * Setting this false skips the cache read, but network results are still saved to the cache.
     */
    public boolean cacheEnabled = true;

    public XuanXiuCourseLoader(String productCode, long userProductId, long productId, int seasonId, int productLine) {
        // The network loader gets productId in its userProductId slot, so the network endpoint is
        // chosen by productId, while the cache key is built from userProductId.
        networkLoader = new XuanXiuCourseNetworkLoader(productCode, productId, seasonId, productLine);
        cache = new com.ixleria.android.course_xuanxiu.XuanXiuCourseCache(productCode, userProductId, seasonId, productLine);
    }

    @Override
    public void load(final LoadCallback<XuanXiuCourseListResponse> callback, boolean fromNetwork) {
        if (cacheEnabled) {
            // The cache read runs on the caller's thread and finishes before the network request
            // starts.
            cache.load(new LoadCallback<XuanXiuCourseListResponse>() {
                @Override
                public void onLoadSuccess(XuanXiuCourseListResponse response) {
                    deliverCached(response);
                }

                public void deliverCached(final XuanXiuCourseListResponse response) {
                    if (callback != null) {
                        callback.onLoadSuccess(response);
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
        if (fromNetwork) {
            networkLoader.fetchCourses(new LoadCallback<XuanXiuCourseListResponse>() {
                @Override
                public void onLoadSuccess(XuanXiuCourseListResponse response) {
                    deliverFromNetwork(response);
                }

                public void deliverFromNetwork(final XuanXiuCourseListResponse response) {
                    // Saving touches the database, so it runs on a background thread, and the
                    // callback is called from that thread after the save.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            cache.save(response);
                            if (callback != null) {
                                callback.onLoadSuccess(response);
                            }
                        }
                    });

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
