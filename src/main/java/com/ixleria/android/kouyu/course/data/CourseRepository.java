/*
 * Loads a course first from the local cache and then, if asked, from the network. A cached
 * response is passed to the caller at once; a network response is written to the cache and then
 * passed on. The caller may therefore get onLoadSuccess twice, and can get onLoadFail from a
 * network error or from a full disk during the cache write.
 */
package com.ixleria.android.kouyu.course.data;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.kouyu.model.KouYuCourseResponse;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;

public class CourseRepository {
    private CourseCache cache;
    private CourseNetworkSource network;

    public CourseRepository(long productId, long courseId, String path, Map<String, String> params) {
        network = new CourseNetworkSource(productId, path, params);
        cache = new CourseCache(productId, courseId);
    }

    public void load(final LoadCallback<KouYuCourseResponse> callback, boolean useNetwork) {
        // The cache read runs first on the calling thread, so cached data reaches the caller
        // before the network request is sent.
        cache.loadFromCache(new LoadCallback<KouYuCourseResponse>() {
            @Override
            public void onLoadSuccess(KouYuCourseResponse data) {
                handleSuccess(data);
            }

            public void handleSuccess(KouYuCourseResponse data) {
                callback.onLoadSuccess(data);
            }

            @Override
            public void onLoadFail(IxleriaException exception) {
                callback.onLoadFail(exception);
            }
        });

        if (useNetwork) {
            network.load(new LoadCallback<KouYuCourseResponse>() {
                @Override
                public void onLoadSuccess(KouYuCourseResponse data) {
                    handleSuccess(data);
                }

                public void handleSuccess(KouYuCourseResponse data) {
                    // Writes before delivering so the cache holds the newest response; a full disk
                    // during the write calls the caller's onLoadFail and then onLoadSuccess still
                    // follows.
                    cache.writeCache(data);
                    callback.onLoadSuccess(data);
                }

                @Override
                public void onLoadFail(IxleriaException exception) {
                    callback.onLoadFail(exception);
                }
            });
        }
    }
}
