/*
 * Sends the course-resume request for RecoveryActivity and reports the outcome back to the
 * attached view. recoverCourse builds a parameter map, has NetworkManager turn it into the request
 * map for resumeDropout, and runs it through requestByRxJava with a callback. Success posts an
 * EventMessage with what = 0 to the view; failure shows the error detail and hides loading.
 */
package com.ixleria.android.home.course.unavailable.recovery;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class RecoveryPresenterImpl extends RecoveryPresenter {

    private CoachApis.CoachService api = CoachApis.coachService();

    @Override
    public void recoverCourse(String orderNo, long productId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("orderNo", orderNo);
        // The id is sent as its decimal string, e.g. 12345L becomes "12345".
        params.put("productId", productId + "");

        Observable<BaseResponseMode> request = api.resumeDropout(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(request, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(Object resp) {
                postRecoverySuccess((BaseResponseMode) resp);
            }

            @Override
            public void onRequestError(IxleriaException ex) {
                // The view is null once RecoveryActivity.onDestroy has detached it, so a late
                // error is dropped instead of touching a destroyed screen.
                if (RecoveryPresenterImpl.this.getView() != null) {
                    RecoveryPresenterImpl.this.getView().toast(ex.getDetail());
                    RecoveryPresenterImpl.this.getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {
            }

            public void postRecoverySuccess(BaseResponseMode bs) {
                // The message targets the current view, where RecoveryActivity.handleMessage
                // matches what 0 to hide loading and close.
                EventMessage message = EventMessage.obtain(RecoveryPresenterImpl.this.getView());
                // 0 marks a successful recovery
                message.what = 0;
                message.post();
            }
        });
    }
}
