/*
 * Registration presenter that turns the screen's input into request maps, sends them through
 * AccountApis and NetworkManager, and reports back to the attached RegisterView. Each request
 * shows loading first and hides it in its success and error callbacks, but only while a view is
 * still attached. With no view, requests are not sent, and results that arrive later are dropped.
 * A successful registration saves the returned user and stores the phone and country in AppPrefs
 * as the last login values.
 */
package com.ixleria.android.ucenter.register;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.R;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class RegisterPresenterImpl extends RegisterPresenter {

    /**
     * Obtained once in the constructor and reused for both requests.
     */
    private AccountApis.AccountService apiService;

    public RegisterPresenterImpl() {
        apiService = AccountApis.accountService();
    }

    @Override
    public void register(final String phone, String verifyCode, final Country country, String fParam) {
        if (getView() == null) return;

        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // The same use value that sendVerifyCode sends.
        map.put("use", "4");
        map.put("verifyCode", verifyCode);
        map.put("fParam", fParam);
        // Country fields are added only when a country was chosen; with none, the server gets just
        // mobile, use, verifyCode and fParam.
        if (country != null) {
            map.put("countryCode", country.getCountryCode());
            map.put("countryKey", country.getCountryKey());
        }

        // The map passes through NetworkManager's getRequestMap before quickRegister builds the
        // call.
        io.reactivex.Observable<UserInfo> observable = apiService.quickRegister(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<UserInfo>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(UserInfo responseMode) {
                handleUserInfo(responseMode);
            }

            private void handleUserInfo(UserInfo userInfo) {
                if (getView() != null) {
                    getView().hideLoading();
                    // The user is saved before onRegisterSuccess, which finishes the activity; the
                    // AppPrefs writes after it still run in this same callback.
                    UserManager.saveUser(userInfo.getUser());
                    getView().onRegisterSuccess();

                    AppPrefs.setLoginName("");
                    AppPrefs.setLoginLastPhoneNumber(phone);
                    // A null country writes empty strings, so a previously stored country does not
                    // stay paired with the new phone.
                    if (country == null) {
                        AppPrefs.setLoginLastCountryCode("");
                        AppPrefs.setLoginLastCountryKey("");
                    } else {
                        AppPrefs.setLoginLastCountryCode(country.getCountryCode());
                        AppPrefs.setLoginLastCountryKey(country.getCountryKey());
                    }
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Errors go to BaseApplication.dealWithException, and only while a view is
                    // attached.
                    BaseApplication.dealWithException(exception);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void sendVerifyCode(String phone, Country country) {
        if (getView() == null) return;

        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("use", "4");
        map.put("mobile", phone);
        if (country != null) {
            map.put("countryCode", country.getCountryCode());
            map.put("countryKey", country.getCountryKey());
        }
        io.reactivex.Observable<BaseResponseMode> observable = apiService.sendVerifyCode(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode responseMode) {
                handleSendCode(responseMode);
            }

            private void handleSendCode(BaseResponseMode responseMode) {
                if (getView() != null) {
                    // The countdown starts before loading is hidden and the success toast is
                    // shown.
                    getView().startCountDown();
                    getView().hideLoading();
                    getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.send_code_success));
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    getView().hideLoading();
                    // 手机号已注册
                    if (exception.getCode() == 9716) {
                        getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.send_code_phone_register));
                    } else {
                        BaseApplication.dealWithException(exception);
                    }
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
