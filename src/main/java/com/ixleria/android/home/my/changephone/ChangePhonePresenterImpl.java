/*
 * Sends the verification-code and bind-number requests through NetworkManager and reports the
 * outcome to the attached ChangePhoneView. Each method shows loading, builds a parameter map,
 * turns it into a request map and runs the call. countryCode and countryKey are added to the map
 * only when a region is given. The success and error handlers hide loading again. On a successful
 * bind the stored user is updated before the view is told. In either call, error 9716 becomes a
 * toast and other errors go to IxleriaApp.dealWithException.
 */
package com.ixleria.android.home.my.changephone;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.api.UserApis;
import com.ixleria.android.model.User;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChangePhonePresenterImpl extends ChangePhonePresenter {

    /**
     * Shared by both calls and obtained once, when the presenter is created.
     */
    private UserApis.UserService api = UserApis.userService();

    @Override
    public void bindPhone(final String phone, String oldPhone, String code, Country country) {
        // Without an attached view, no loading is shown and the request is never sent.
        if (getView() != null) {
            getView().showLoading();

            Map<String, String> params = new HashMap<>();
            params.put("sid", AppPrefs.getSid());
            params.put("mobile", phone);
            // oldPhone can be empty or null for a user with no bound number; HashMap accepts
            // either value.
            params.put("oldMobile", oldPhone);
            params.put("verify_code", code);
            if (country != null) {
                params.put("countryCode", country.getCountryCode());
                params.put("countryKey", country.getCountryKey());
            }
            // getRequestMap builds the map passed to updateBindMobile from these plain parameters,
            // using the application-wide NetworkManager instance.
            Observable<BaseResponseMode> observable = api.updateBindMobile(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
            NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback() {
                @Override
                public void requestSuccess(Object mode) {
                    onBindResponse((BaseResponseMode) mode);
                }

                // Left empty, as is onRequestComplete. Loading is therefore hidden only in the
                // success and error handlers.
                @Override
                public void onRequestPre() {
                }

                @Override
                public void onRequestComplete() {
                }

                @Override
                public void onRequestError(IxleriaException errorInfo) {
                    // The view may have detached while the request ran, so every view call sits
                    // behind this check.
                    if (getView() != null) {
                        getView().hideLoading();
                        //9716: 手机号码已被绑定
                        if(errorInfo.getCode() == 9716){
                            getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.send_code_phone_bind));
                        } else {
                            IxleriaApp.dealWithException(errorInfo);
                        }
                    }
                }

                // The new number, and the region when one was given, are written into the current
                // user before UserManager.saveUser is called and onBindSuccess closes the
                // screen. With no current user, loading is hidden but success is never reported.
                private void onBindResponse(BaseResponseMode mode) {
                    if (getView() != null) {
                        User user = UserManager.getCurrentUser();
                        getView().hideLoading();
                        if (user != null) {
                            user.setBinding_mobile(phone);
                            if(country != null){
                                user.setCountryKey(country.getCountryKey());
                                user.setCountryCode(country.getCountryCode());
                            }
                            UserManager.saveUser(user);
                            getView().onBindSuccess();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void sendCode(String phone, Country country) {
        if(getView() != null) {
            getView().showLoading();
            Map<String, String> params = new HashMap<>();
            // "use" is sent as the fixed value "3" with every code request from this screen.
            params.put("use", "3");
            params.put("mobile", phone);
            if (country != null) {
                params.put("countryCode", country.getCountryCode());
                params.put("countryKey", country.getCountryKey());
            }
            Observable<BaseResponseMode> observable = api.sendVcode(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
            // Same handling pattern as bindPhone: loading stays visible until either
            // onSendResponse or onRequestError runs.
            NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback() {
                @Override
                public void requestSuccess(Object response) {
                    onSendResponse((BaseResponseMode) response);
                }

                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestComplete() {

                }

                @Override
                public void onRequestError(IxleriaException errorInfo) {
                    if(getView() != null) {
                        getView().hideLoading();
                        //9716: 手机号码已被绑定
                        if(errorInfo.getCode() == 9716){
                            getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.send_code_phone_bind));
                        } else {
                            IxleriaApp.dealWithException(errorInfo);
                        }
                    }
                }

                private void onSendResponse(BaseResponseMode baseResponseMode) {
                    if(getView() != null) {
                        // The countdown starts only after the server accepted the request, so a
                        // failed send starts no countdown.
                        getView().startCountDown();
                        getView().hideLoading();
                        getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.send_code_success));
                    }
                }
            });
        }
    }
}
