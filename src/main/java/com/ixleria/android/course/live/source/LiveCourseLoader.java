/*
 * Combines the local cache and the remote source into one PageLoader for live course lists. load
 * first reports a cached copy, synchronously, if one exists. With refresh set it then fetches from
 * the network, forwards that response and writes it to the cache on a background thread. The
 * caller's callback can therefore receive up to two onLoadSuccess calls, and none on a cache miss
 * without refresh.
 */
package com.ixleria.android.course.live.source;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.PageLoader;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.utils.ThreadUtils;

import net.ixleria.lib.net.IxleriaException;

public class LiveCourseLoader implements PageLoader<LiveCourseResponse> {
    private LiveCourseCache cache;
    private LiveCourseRemoteSource remoteSource;

    /**
     * Leaves cache and remoteSource null; load dereferences both, so only the full constructor
     * yields a usable loader.
     */
    public LiveCourseLoader() {
    }

    /**
     * productId and secondaryId go into the remote source's second and third constructor slots,
     * which that class stores as userProductId and userId.
     */
    public LiveCourseLoader(int liveType, String userId, long userProductId, long productId, String secondaryId, int seasonId, int productLine, String courseName) {
        cache = new LiveCourseCache(liveType, userId, userProductId, seasonId, productLine, courseName);
        remoteSource = new LiveCourseRemoteSource(liveType, productId, secondaryId, seasonId, productLine);
    }

    @Override
    public void load(final LoadCallback<LiveCourseResponse> liveCourseResponseLoadCallback, boolean refresh) {
        // Runs first so the cache holds this callback before saveCourse needs it. A storage-full
        // report then arrives through this onLoadFail.
        cache.loadCourse(new LoadCallback<LiveCourseResponse>() {
            @Override
            public void onLoadSuccess(LiveCourseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(LiveCourseResponse response) {
                if (liveCourseResponseLoadCallback != null) {
                    liveCourseResponseLoadCallback.onLoadSuccess(response);
                }
            }

            @Override
            public void onLoadFail(IxleriaException e) {
                if (liveCourseResponseLoadCallback != null) {
                    liveCourseResponseLoadCallback.onLoadFail(e);
                }
            }
        });

        if (refresh) {
            remoteSource.load(new LoadCallback<LiveCourseResponse>() {
                @Override
                public void onLoadSuccess(LiveCourseResponse data) {
                    handleResponse(data);
                }

                public void handleResponse(final LiveCourseResponse response) {
                    if (liveCourseResponseLoadCallback != null) {
                        liveCourseResponseLoadCallback.onLoadSuccess(response);
                    }
                    // The response reaches the caller before the write starts, so the database
                    // write does not hold up delivery. The save runs through ThreadUtils.execute.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            cache.saveCourse(response);
                        }
                    });
                }

                @Override
                public void onLoadFail(IxleriaException e) {
                    if (liveCourseResponseLoadCallback != null) {
                        liveCourseResponseLoadCallback.onLoadFail(e);
                    }
                }
            });
        }
    }
}
