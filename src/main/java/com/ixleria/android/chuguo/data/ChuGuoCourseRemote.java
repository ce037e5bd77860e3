/*
 * Fetches one course from the server through ChuGuoApi's service and passes the result to a
 * LoadCallback. load puts the stored sid into a parameter map and lets NetworkManager build the
 * request map from it. It then runs the resulting Observable through NetworkManager's RxJava
 * request helper.
 */
package com.ixleria.android.chuguo.data;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.chuguo.ChuGuoApi;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChuGuoCourseRemote {
    private long courseId;
    private String learningSubjectId;
    private ChuGuoApi.ChuGuoService service = ChuGuoApi.getService();

    public ChuGuoCourseRemote(long courseId, String learningSubjectId) {
        this.courseId = courseId;
        this.learningSubjectId = learningSubjectId;
    }

    /**
     * Each call sends a new request. A success is cast to ChuGuoCourseResponse and forwarded, and
     * an error is forwarded as is; nothing is delivered when callback is null. The pre-request and
     * completion hooks do nothing.
     */
    public void load(final LoadCallback<ChuGuoCourseResponse> callback) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        Observable<ChuGuoCourseResponse> result = service
                .getCourse(courseId, learningSubjectId,
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(requestMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(result, new BaseResponseCallback() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(Object rsp) {
                        deliver((ChuGuoCourseResponse) rsp);
                    }

                    void deliver(ChuGuoCourseResponse response) {
                        if (callback != null)
                            callback.onLoadSuccess(response);
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (callback != null)
                            callback.onLoadFail(e);
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

}
