/*
 * Builds form parameters for each request and converts them with NetworkManager.getRequestMap.
 * Each AccountService call runs through requestByRxJava with a callback that reports back to the
 * view. Every entry point and callback returns early when getView() is null. Loading is shown
 * before a request and hidden on success or error. A code-send error with code 9717 goes to
 * onPhoneNotRegistered; other errors go to BaseApplication.dealWithException. A successful reset
 * notifies the view and then stores the phone and country in AppPrefs.
 */
package com.ixleria.android.ucenter.retrieve;

import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.R;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class RetrievePresenterImpl extends RetrievePresenter {

    /**
     * Obtained once in the constructor and shared by both requests.
     */
    private AccountApis.AccountService apiService;

    public RetrievePresenterImpl() {
        apiService = AccountApis.accountService();
    }

    @Override
    public void resetPassword(final String phone, String verifyCode, String password, final Country country) {
        if (getView() == null) return;
        getView().showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verify_code", verifyCode);
        // The password is sent Base64-encoded with the DEFAULT flag, which adds a trailing line
        // break. getBytes uses the platform default charset.
        params.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        // Country fields are added only when a country was chosen; otherwise only mobile, code and
        // password are sent.
        if (country!=null){
            params.put("countryCode",country.getCountryCode());
            params.put("countryKey",country.getCountryKey());
        }
        Observable<UserInfo> call = apiService.changeBaseMobile(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(call, new BaseResponseCallback<UserInfo>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) return;
                getView().hideLoading();
                BaseApplication.dealWithException(e);
            }

            @Override
            public void requestSuccess(UserInfo userInfo) {
                if (getView() == null) return;
                getView().hideLoading();
                // The view is notified before AppPrefs is written. These writes do not use the
                // view, so they still run after the screen finishes.
                getView().onResetSuccess();
                // Clears the saved login name and keeps the reset phone number. Without a country,
                // the saved country code and key are cleared so an earlier choice is not reused.
                AppPrefs.setLoginName("");
                AppPrefs.setLoginLastPhoneNumber(phone);
                if(country==null){
                    AppPrefs.setLoginLastCountryCode("");
                    AppPrefs.setLoginLastCountryKey("");
                }else{
                    AppPrefs.setLoginLastCountryCode(country.getCountryCode());
                    AppPrefs.setLoginLastCountryKey(country.getCountryKey());
                }
            }
        });
    }

    @Override
    public void sendCode(String phone,Country country) {
        if (getView() == null) return;
        getView().showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("use", "1");
        params.put("mobile", phone);
        if (country!=null){
            params.put("countryCode",country.getCountryCode());
            params.put("countryKey",country.getCountryKey());
        }
        Observable<BaseResponseMode> call = apiService.sendVerifyCode(
                NetworkManager.getInstance(
                        BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(call, new BaseResponseCallback<BaseResponseMode>() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        // Code 9717 only sets the phone error label through onPhoneNotRegistered
                        // and skips dealWithException.
                        if (e.getCode() == 9717) {
                            getView().onPhoneNotRegistered();
                        } else {
                            BaseApplication.dealWithException(e);
                        }
                    }

                    @Override
                    public void requestSuccess(BaseResponseMode baseResponseMode) {
                        if (getView() == null) return;
                        // The view switches to the code step and starts its countdown before
                        // loading is hidden and the success toast appears.
                        getView().onCodeSent();
                        getView().hideLoading();
                        getView().toast(
                                BaseApplication.getBaseApplication().getResources().getString(
                                        R.string.send_code_success));
                    }
                });
    }

}
