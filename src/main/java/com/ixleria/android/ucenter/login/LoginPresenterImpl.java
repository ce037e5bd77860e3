/*
 * Runs the account requests behind the login screen. Each operation builds a parameter map, passes
 * it through NetworkManager.getRequestMap, calls the matching AccountService endpoint and handles
 * the reply in a BaseResponseCallback. The four login variants show loading first and hide it on
 * either outcome. On success they all go through saveUserInfo, which stores the user, calls
 * loginSuccess and records the last login details in AppPrefs. loadImToken reports through
 * EventMessage codes instead of LoginView methods. Every operation except loadImToken sends
 * nothing when no view is attached.
 */
package com.ixleria.android.ucenter.login;

import android.util.Base64;
import android.util.Log;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.R;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LoginPresenterImpl extends LoginPresenter {
    /**
     * Created along with the presenter and shared by every request it makes.
     */
    private AccountApis.AccountService accountService = AccountApis.accountService();

    @Override
    public void login(final String userName, String password) {
        // With no view attached the request is skipped entirely and no callback follows.
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> map = new HashMap<String, String>();
            map.put("userName", userName);
            // The password's bytes in the platform default charset are sent Base64-encoded.
            // Base64.DEFAULT wraps long output and ends it with a newline, so "abc" is sent as
            // "YWJj\n". password must be non-null.
            map.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
            Observable<UserInfo> observable = accountService.login(
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
                @Override
                public void onRequestPre() {
                }

                @Override
                public void onRequestComplete() {
                }

                @Override
                public void onRequestError(IxleriaException e) {
                    // An error is dropped when the view has gone; otherwise loading is hidden
                    // before the exception is handed to BaseApplication.dealWithException.
                    if (getView() != null) {
                        getView().hideLoading();
                        BaseApplication.dealWithException(e);
                    }
                }

                @Override
                public void requestSuccess(Object data) {
                    handleLogin((UserInfo) data);
                }

                private void handleLogin(UserInfo userInfo) {
                    if (getView() != null) {
                        getView().hideLoading();
                        // A name login records userName as the last login name and clears the
                        // stored phone number and country.
                        saveUserInfo(userInfo, userName, null, false);
                    }
                }
            });
        }
    }

    @Override
    public void loginBySns(String domain, String domainUid, String domainUname, String accessToken) {
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> map = new HashMap<String, String>();
            map.put("domain", domain);
            map.put("domain_uid", domainUid);
            map.put("domain_uname", domainUname);
            map.put("access_token", accessToken);
            Observable<UserInfo> observable = accountService.thirdPartyOperation(
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
                @Override
                public void onRequestPre() {
                }

                @Override
                public void onRequestComplete() {
                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        getView().hideLoading();
                        // Unlike the other logins, a failure here shows the fixed login_error_sns
                        // message instead of passing the exception on.
                        getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.login_error_sns));
                    }
                }

                @Override
                public void requestSuccess(Object data) {
                    handleLogin((UserInfo) data);
                }

                private void handleLogin(UserInfo userInfo) {
                    if (getView() != null) {
                        getView().hideLoading();
                        // No name is known for a third-party login, so the last login name and
                        // phone are both stored empty and the country is cleared.
                        saveUserInfo(userInfo, "", null, false);
                    }
                }
            });
        }
    }

    @Override
    public void loginByVerifyCode(final String mobile, String verifyCode, final Country country, String f) {
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", mobile);
            // sendCode sends the same fixed use value "5".
            map.put("use", "5");
            map.put("verifyCode", verifyCode);
            map.put("fParam", f);
            // Without a country the request omits countryCode and countryKey entirely.
            if (country != null) {
                map.put("countryCode", country.getCountryCode());
                map.put("countryKey", country.getCountryKey());
            }
            Observable<UserInfo> observable = accountService.quickLogin(
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
                @Override
                public void onRequestPre() {
                }

                @Override
                public void onRequestComplete() {
                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        getView().hideLoading();
                        BaseApplication.dealWithException(e);
                    }
                }

                @Override
                public void requestSuccess(Object data) {
                    handleLogin((UserInfo) data);
                }

                private void handleLogin(UserInfo userInfo) {
                    if (getView() != null) {
                        getView().hideLoading();
                        // A mobile login stores the number as the last phone and blanks the last
                        // login name. It also stores the country's code and key, or empty strings
                        // when country is null.
                        saveUserInfo(userInfo, mobile, country, true);
                    }
                }
            });
        }
    }

    @Override
    public void loginByMobile(final String mobile, String password, final Country country) {
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", mobile);
            // Sends the password encoded as in login, in place of the code, use value and fParam.
            // Country handling and the success path match loginByVerifyCode.
            map.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
            if (country != null) {
                map.put("countryCode", country.getCountryCode());
                map.put("countryKey", country.getCountryKey());
            }
            Observable<UserInfo> observable = accountService.globalLogin(
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
                @Override
                public void onRequestPre() {
                }

                @Override
                public void onRequestComplete() {
                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        getView().hideLoading();
                        BaseApplication.dealWithException(e);
                    }
                }

                @Override
                public void requestSuccess(Object data) {
                    handleLogin((UserInfo) data);
                }

                private void handleLogin(UserInfo userInfo) {
                    if (getView() != null) {
                        getView().hideLoading();
                        saveUserInfo(userInfo, mobile, country, true);
                    }
                }
            });
        }
    }

    @Override
    public void loadImToken() {
        // Unlike the other calls, this runs without a view check or a loading indicator; the
        // session id comes from AppPrefs.getSid().
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", AppPrefs.getSid());
        Observable<ImAccountAndTokenMode> observable = accountService.getImAccount(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                Log.d("ykl", e.getDetail());
                if (getView() != null) {
                    // A failure is delivered as an EventMessage with what 10051 and no payload,
                    // and only when a view is attached.
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 10051;
                    message.obj = null;
                    message.send();
                }
            }

            @Override
            public void requestSuccess(Object data) {
                handleImAccount((ImAccountAndTokenMode) data);
            }

            private void handleImAccount(ImAccountAndTokenMode imAccount) {
                // Success sends what 10052 carrying the whole ImAccountAndTokenMode. A null
                // response or a null obj sends no message, so the receiver then gets neither 10051
                // nor 10052.
                if (imAccount != null && imAccount.getObj() != null) {
                    EventMessage message = EventMessage.obtain(getView());
                    message.obj = imAccount;
                    message.what = 10052;
                    message.send();
                }
            }
        });
    }

    @Override
    public void sendCode(String mobile, Country country) {
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> map = new HashMap<String, String>();
            map.put("use", "5");
            map.put("mobile", mobile);
            if (country != null) {
                map.put("countryCode", country.getCountryCode());
                map.put("countryKey", country.getCountryKey());
            }
            Observable<BaseResponseMode> observable = accountService.sendVerifyCode(
                    NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
                @Override
                public void onRequestPre() {

                }

                @Override
                public void onRequestComplete() {
                }

                @Override
                public void onRequestError(IxleriaException e) {
                    if (getView() != null) {
                        getView().hideLoading();
                        BaseApplication.dealWithException(e);
                    }
                }

                @Override
                public void requestSuccess(Object data) {
                    handleSendCode((BaseResponseMode) data);
                }

                private void handleSendCode(BaseResponseMode baseResponseMode) {
                    if (getView() != null) {
                        // sendCodeSuccess is called before loading is hidden and the confirmation
                        // toast shown; the response body itself is never read.
                        getView().sendCodeSuccess();
                        getView().hideLoading();
                        getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.send_code_success));
                    }
                }
            });
        }
    }

    private void saveUserInfo(UserInfo userInfo, String userName, Country country, boolean isMobileLogin) {
        // A null userInfo ends the flow quietly: the caller has already hidden loading, but
        // loginSuccess is not called and nothing is stored.
        if (getView() != null && userInfo != null) {
            // The user is saved before loginSuccess, so it is already stored when the view is
            // notified.
            UserManager.saveUser(userInfo.getUser());
            getView().loginSuccess();
            // Mobile logins store the number and blank the name; the other logins do the reverse.
            // For example, login("u1", ...) stores name "u1" and phone "". A blank userName, as
            // loginBySns passes, leaves both empty.
            if (isMobileLogin) {
                AppPrefs.setLoginName("");
                AppPrefs.setLoginLastPhoneNumber(userName);
            } else {
                AppPrefs.setLoginName(userName);
                AppPrefs.setLoginLastPhoneNumber("");
            }
            // Country code and key are set or blanked together here, so the two stored values
            // always change as a pair.
            if (country == null) {
                AppPrefs.setLoginLastCountryCode("");
                AppPrefs.setLoginLastCountryKey("");
            } else {
                AppPrefs.setLoginLastCountryCode(country.getCountryCode());
                AppPrefs.setLoginLastCountryKey(country.getCountryKey());
            }
        }

    }
}
