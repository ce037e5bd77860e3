/*
 * Picks the server endpoint for a live course list from liveType, runs the request through
 * NetworkManager and passes the result or error to a LoadCallback. Per-user endpoints take
 * userProductId with userId (1011 takes productLine instead), and catalog endpoints take seasonId
 * and productLine. An unrecognised type fails at once without a request.
 */
package com.ixleria.android.course.live.source;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.LiveApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveCourseRemoteSource {
    private LiveApis.LiveService api;
    private int liveType;
    private String userId;
    private long userProductId;
    private int seasonId;
    private int productLine;

    public LiveCourseRemoteSource(int liveType, long userProductId, String userId, int seasonId, int productLine) {
        this.liveType = liveType;
        this.userId = userId;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        api = LiveApis.liveService();
    }

    public void load(final LoadCallback<LiveCourseResponse> liveCourseResponseLoadCallback) {
        Observable<LiveCourseResponse> observable;
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        // 1002 and 1013 share one endpoint. Catalog types 1004, 1006 and 1010 ignore userProductId
        // and userId, and 1011 sends productLine where the others send userId.
        if (liveType == 1001) {
            observable = api.getLiveCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        } else if (liveType == 1002 ||
                liveType == 1013) {
            observable = api.getTongyongLiveCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        } else if (liveType == 1003) {
            observable = api.getServiceLiveCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        } else if (liveType == 1004) {
            observable = api.getLiveCatalog(seasonId, productLine, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        } else if (liveType == 1005) {
            observable = api.getOptionLiveCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        } else if (liveType == 1006) {
            observable = api.getOptionLiveCatalog(seasonId, productLine, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        } else if (liveType == 1010) {
            observable = api.getMemberLiveCatalog(seasonId, productLine, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        } else if (liveType == 1011) {
            observable = api.getLiveQjCourse(userProductId, productLine, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        } else if (liveType == 1012) {
            observable = api.getDirectTrainLiveCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        } else {
            // Any other type, e.g. 1007, reports failure with code 0 and an empty message and
            // returns before any network call.
            if (liveCourseResponseLoadCallback != null) {
                liveCourseResponseLoadCallback.onLoadFail(new IxleriaException(0, ""));
            }
            return;
        }

        // The response is passed on without checks; the presenter decides what a missing obj
        // means.
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<LiveCourseResponse>() {

            @Override
			public void onRequestPre() {

            }

            @Override
            public void requestSuccess(LiveCourseResponse response) {
                handleResponse(response);
            }

			public void handleResponse(LiveCourseResponse response) {
                if (liveCourseResponseLoadCallback != null) {
                    liveCourseResponseLoadCallback.onLoadSuccess(response);
                }
            }

            // Network errors go to onLoadFail unchanged, keeping the IxleriaException whose detail
            // the presenter shows.
            @Override
            public void onRequestError(IxleriaException e) {
                if (liveCourseResponseLoadCallback != null) {
                    liveCourseResponseLoadCallback.onLoadFail(e);
                }
            }

            @Override
			public void onRequestComplete() {

            }
        });
    }
}
