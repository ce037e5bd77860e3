/*
 * Joins the local cache and the remote source behind PageLoader. load answers first from the
 * cache, then optionally fetches from the network, passes that result to the caller and writes it
 * back to the cache on a background thread. Both sources are created only by the four-argument
 * constructor, with the same live type and user product.
 */
package com.ixleria.android.course.koolearnlive.data;

import com.ixleria.android.course.PageLoader;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.utils.ThreadUtils;

import net.ixleria.lib.net.IxleriaException;

public class LiveCourseRepository implements PageLoader<KLiveCourseResponse> {

    private LiveCourseCache localStore;
    private LiveCourseRemoteSource remoteSource;


    public LiveCourseRepository() {

    }

    public LiveCourseRepository(int liveType, String userId, long userProductId, String liveName) {
        localStore = new LiveCourseCache(liveType, userId, userProductId, liveName);
        remoteSource = new LiveCourseRemoteSource(liveType, userProductId);
    }

    @Override
    public void load(final LoadCallback<KLiveCourseResponse> callback, boolean fetchRemote) {
        // The cache answers synchronously, so when a cached copy exists the caller gets
        // onLoadSuccess before the network request starts, and may get it a second time when the
        // remote result arrives. This wrapper stays registered in the cache, so its onLoadFail
        // also relays a full-database error from a later save.
        localStore.loadLiveCourse(new LoadCallback() {
            @Override
            public void onLoadSuccess(Object o) {
                 handleResponse((KLiveCourseResponse)o);
            }

            public void handleResponse(final KLiveCourseResponse response) {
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

        if (fetchRemote) {
            remoteSource.fetch(new LoadCallback() {
                @Override
                public void onLoadSuccess(Object o) {
                     handleResponse((KLiveCourseResponse)o);
                }

                public void handleResponse(final KLiveCourseResponse response) {
                    if (callback != null) {
                        callback.onLoadSuccess(response);
                    }
                    // The caller is notified before the save, so it does not wait on the database.
                    // The save runs on ThreadUtils' executor, so any storage error reaches the
                    // caller from that thread.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            localStore.saveLiveCourse(response);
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
