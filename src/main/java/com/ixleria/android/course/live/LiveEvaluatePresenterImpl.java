/*
 * Presenter that fetches and submits a user's rating for a live lesson through CourseService and
 * reports each outcome to the view as an EventMessage. Both calls follow the same order: show
 * loading in onRequestPre, hide it when a result or error arrives, then send a message. The
 * message's what code tells the view which call finished and how: 10034 or 10035 for loading,
 * 10036 or 10037 for submitting.
 */
package com.ixleria.android.course.live;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.live.model.LiveEvaluateResponse;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveEvaluatePresenterImpl extends LiveEvaluatePresenter {
    private CourseApis.CourseService api = CourseApis.courseService();

    /**
     * userProductId is used twice: as the path argument of getLiveEvaluate and as the productId
     * parameter. liveType is sent as liveId and consumerType as liveGroupId.
     */
    @Override
    public void loadEvaluate(int liveType, int consumerType, long userProductId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("productId", "" + userProductId);
        params.put("liveId", "" + liveType);
        params.put("liveGroupId", "" + consumerType);

        Observable<LiveEvaluateResponse> observable = api.getLiveEvaluate(userProductId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<LiveEvaluateResponse>() {
            @Override
            public void onRequestPre() {
                if (getView() != null) getView().showLoading();
            }

            @Override
            public void requestSuccess(LiveEvaluateResponse response) {
                handleResponse(response);
            }

            public void handleResponse(LiveEvaluateResponse response) {
                if (getView() != null) getView().hideLoading();
                // Only hideLoading is guarded by the view check; the message is built and sent
                // either way.
                EventMessage eventMessage = EventMessage.obtain(getView());
                // what 10034 carries the LiveEvaluateResponse as obj.
                eventMessage.what = 10034;
                eventMessage.obj = response;
                eventMessage.send();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) getView().hideLoading();
                EventMessage eventMessage = EventMessage.obtain(getView());
                // what 10035 signals failure with a null obj; the exception itself is not passed
                // on.
                eventMessage.what = 10035;
                eventMessage.obj = null;
                eventMessage.send();
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Same parameter mapping as loadEvaluate, plus the text and the score. The score goes as its
     * decimal string, e.g. 5 becomes "5".
     */
    @Override
    public void submitEvaluate(int liveType, int consumerType, long userProductId, String content, int score) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("liveId", "" + liveType);
        params.put("liveGroupId", "" + consumerType);
        params.put("productId", "" + userProductId);
        params.put("evaluateContent", content);
        params.put("evaluateScore", "" + score);

        Observable<BaseResponseMode> observable = api.submitLiveEvaluate(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
                if (getView() != null) getView().showLoading();
            }

            @Override
            public void requestSuccess(BaseResponseMode data) {
                handleResponse(data);
            }

            public void handleResponse(BaseResponseMode data) {
                if (getView() != null) getView().hideLoading();
                EventMessage eventMessage = EventMessage.obtain(getView());
                // what 10036 alone signals success; the BaseResponseMode is not attached.
                eventMessage.what = 10036;
                eventMessage.send();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) getView().hideLoading();
                EventMessage eventMessage = EventMessage.obtain(getView());
                // what 10037 marks a failed submit, again with no exception detail.
                eventMessage.what = 10037;
                eventMessage.obj = null;
                eventMessage.send();
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
