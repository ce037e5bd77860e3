/*
 * Loads and updates a user's contact details over the network and reports each outcome to the
 * attached view. Both calls build a parameter map that starts with the stored sid, turn it into a
 * request map through NetworkManager, get an Observable from the coach service and pass it to
 * requestByRxJava with a callback. The callback shows loading before the request and hides it on
 * success or error. On success it posts an EventMessage whose what code tells the view which
 * operation finished, and on error it toasts the exception detail.
 */
package com.ixleria.android.fudaofuwu.changereserveinfo.presenter;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.fudaofuwu.changereserveinfo.model.ChangeUserInfoResponse;
import com.ixleria.android.fudaofuwu.changereserveinfo.model.GetUserInfoResponse;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChangeReserveInfoPresenterImpl extends AbsChangeReserveInfoPresenter {

    @Override
    public void getUserInfo() {
        // The session id from AppPrefs is the only parameter here, and getRequestMap produces the
        // map that the service call actually receives.
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        Observable<GetUserInfoResponse> call = CoachApis.coachService().getCoachUserInfo(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(call, new BaseResponseCallback<GetUserInfoResponse>() {
            @Override
            public void requestSuccess(GetUserInfoResponse mode) {
                // Every callback checks getView() first, so when it returns null the response is
                // dropped without touching the UI.
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage message = EventMessage.obtain();
                    message.what = 40023;
                    // The response's obj payload travels on the message, and what = 40023 lets the
                    // view tell this result apart from changeUserInfo's 40017.
                    message.obj = mode.getObj();
                    getView().handleMessage(message);
                }
            }

            @Override
            public void onRequestPre() {
                if (getView() != null) {
                    getView().showLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(exception.getDetail());
                }
            }

            // Nothing is left to undo here, because loading is already hidden in requestSuccess
            // and in onRequestError.
            @Override
            public void onRequestComplete() {

            }


        });
    }

    @Override
    public void changeUserInfo(String userQQ, String userMobile, String skypeAccount) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        // The three arguments are sent next to sid under the keys QQ, phone and skype, and each is
        // put into the map as given, null included, because HashMap accepts null values.
        params.put("QQ",userQQ);
        params.put("phone",userMobile);
        params.put("skype",skypeAccount);
        Observable<ChangeUserInfoResponse> call = CoachApis.coachService().updateUserInfo(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(call, new BaseResponseCallback<ChangeUserInfoResponse>() {
            @Override
            public void requestSuccess(ChangeUserInfoResponse mode) {
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage message = EventMessage.obtain();
                    // Only the code 40017 is sent, and no response data is attached to the
                    // message.
                    message.what = 40017;
                    getView().handleMessage(message);
                }
            }

            @Override
            public void onRequestPre() {
                if (getView() != null) {
                    getView().showLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(exception.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }


        });
    }
}
