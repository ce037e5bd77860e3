/*
 * Requests one account's course data from the server and reports the result through a
 * LoadCallback. The form fields carry the session id from AppPrefs and pass through
 * NetworkManager's getRequestMap before the call. NetworkManager's requestByRxJava then runs the
 * observable and delivers success or error to the anonymous BaseResponseCallback.
 */
package com.ixleria.android.oldclass.data;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.oldclass.OldClassApi;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * 网络请求载入课程数据
 */
public class OldClassRemoteLoader {
    private String userId;
    private long accountId;

    public OldClassRemoteLoader(String userId, long accountId) {
        this.userId = userId;
        this.accountId = accountId;
    }

    /**
     * No request state is kept between calls, so each call starts a new request.
     */
    public void loadRemote(final LoadCallback<IxleriaResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        Observable<IxleriaResponse> observable = OldClassApi.getService().getCourse(accountId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object response) {
                // The response arrives as Object and is cast to IxleriaResponse, the type the
                // getCourse observable emits.
                pareRequestJobListResult((IxleriaResponse) response);
            }

            public void pareRequestJobListResult(IxleriaResponse response) {
                if (callback != null) {
                    callback.onLoadSuccess(response);
                }

            }

            @Override
            public void onRequestPre() {

            }

            // Errors are passed on unchanged; with a null callback, both success and failure do
            // nothing.
            @Override
            public void onRequestError(IxleriaException e) {
                if (callback != null) {
                    callback.onLoadFail(e);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
