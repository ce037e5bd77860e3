/*
 * Keeps the signed-in user's account bindings in sync with the server for the account-safety
 * screen. Each public method first checks that a view is attached. It then builds a request map
 * holding the stored sid plus any call-specific fields, passes it through NetworkManager's
 * getRequestMap, and runs the resulting observable with requestByRxJava. Successful lookups copy
 * email, mobile, country and third-party binding flags onto UserManager's current user, save it,
 * and then notify the view. Bind and unbind requests show a loading state and, on success, call
 * ensurePhoneBound so the stored third-party flags are fetched again. Errors reach the view as a
 * toast, a rejection callback, or IxleriaApp.dealWithException.
 */
package com.ixleria.android.home.my.mysafe;

import android.text.TextUtils;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.api.UserApis;
import com.ixleria.android.model.SnsBindInfo;
import com.ixleria.android.model.User;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class SafeBindingPresenter extends MySafePresenter {

    /**
     * Created once in the constructor and shared by all four requests.
     */
    private UserApis.UserService userApi;

    public SafeBindingPresenter() {
        userApi = UserApis.userService();
    }

    @Override
    public void loadBindInfo() {
        // Nothing is requested without an attached view; each callback checks again because the
        // view can detach while the request is in flight.
        if (getView() == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        Observable<UserInfo> observable = userApi.getUserInfo(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback<UserInfo>() {
            @Override
            public void requestSuccess(UserInfo result) {
                handleUserInfo(result);
            }

            // Returns without saving if no user is stored locally. Binding email and mobile are
            // copied even when empty, so a value the server no longer has also clears the local
            // one.
            public void handleUserInfo(UserInfo userInfo) {
                if (getView() == null) return;
                User currentUser = UserManager.getCurrentUser();
                if (currentUser == null) {
                    return;
                }
                User user = userInfo.getUser();
                currentUser.setBinding_email(user.getBinding_email());
                currentUser.setBinding_mobile(user.getBinding_mobile());
                // Country code and key are copied only as a pair, and only when both are non-empty
                // and neither is "0"; e.g. code "86" with key "0" leaves the stored pair
                // unchanged.
                if (!TextUtils.isEmpty(user.getCountryCode()) && !TextUtils.isEmpty(user.getCountryKey()) && !"0".equals(user.getCountryCode()) && !"0".equals(user.getCountryKey())) {
                    currentUser.setCountryCode(user.getCountryCode());
                    currentUser.setCountryKey(user.getCountryKey());
                }
                UserManager.saveUser(currentUser);
                getView().onUserInfoLoaded();
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Errors are reported only while a view is still attached.
                if (getView() != null) {
                    IxleriaApp.dealWithException(e);
                }
            }
        });
    }


    @Override
    public void ensurePhoneBound() {
        if (getView() == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        Observable<SnsBindInfo> observable = userApi.getBindInfo(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback<SnsBindInfo>() {
            @Override
            public void requestSuccess(SnsBindInfo result) {
                handleSnsBindInfo(result);
            }

            public void handleSnsBindInfo(SnsBindInfo result) {
                if (getView() == null) return;
                // The iterator is taken before the null-user check, so the response list is read
                // even when nothing will be saved.
                Iterator<SnsBindInfo.ObjEntity> iterator = result.getObj().iterator();
                User currentUser = UserManager.getCurrentUser();
                if (currentUser == null) {
                    return;
                }
                // All four flags are cleared first so that any platform missing from the response
                // ends up unbound; the loop then sets back only the ones listed.
                currentUser.setIsBindQQ(false);
                currentUser.setIsBindWeibo(false);
                currentUser.setIsBindBaidu(false);
                currentUser.setIsBindWechat(false);
                while (iterator.hasNext()) {
                    String domain = iterator.next().getDomain();
                    // Only "QQ" is matched ignoring case; the other domains must match exactly, so
                    // "weixin" or "SinaWeibo" set no flag, and unknown domains are skipped.
                    if (domain.equalsIgnoreCase("QQ")) {
                        currentUser.setIsBindQQ(true);
                    } else if (domain.equals("sinaweibo")) {
                        currentUser.setIsBindWeibo(true);
                    } else if (domain.equals("baidu")) {
                        currentUser.setIsBindBaidu(true);
                    } else if (domain.equals("WeiXin")) {
                        currentUser.setIsBindWechat(true);
                    }
                }
                UserManager.saveUser(currentUser);
                // The view receives the raw response after the flags are saved, so it can read
                // either source.
                getView().onSnsBindInfoLoaded(result);
            }


            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    IxleriaApp.dealWithException(e);
                }
            }
        });
    }

    @Override
    public void bindPlatform(String domain, String domainUid, String accessToken) {
        if (getView() == null) return;
        // Loading is hidden again on both the success and the error path.
        getView().showLoading();
        final Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("domain", domain);
        map.put("domain_uid", domainUid);
        map.put("access_token", accessToken);
        Observable<BaseResponseMode> observable = userApi.bindThird(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode result) {
                onBindSucceeded(result);
            }

            public void onBindSucceeded(BaseResponseMode result) {
                if (getView() == null) return;
                getView().hideLoading();
                // Reads the bindings again so the saved flags and the view reflect the new
                // binding.
                ensurePhoneBound();
            }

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
                    // Server code 9735 is shown as the bind-error string; any other code goes to
                    // the app-wide handler.
                    if (e.getCode() == 9735) {
                        getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.my_safe_bind_error));
                    } else {
                        IxleriaApp.dealWithException(e);
                    }
                }
            }
        });
    }

    @Override
    public void unbindPlatform(String domain) {
        if (getView() == null) return;
        getView().showLoading();
        final Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("domain", domain);
        Observable<BaseResponseMode> observable = userApi.unbindThird(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode result) {
                onUnbindSucceeded(result);
            }

            public void onUnbindSucceeded(BaseResponseMode result) {
                if (getView() == null) return;
                getView().hideLoading();
                // As after binding, the bindings are fetched again so the cleared platform shows
                // as unbound.
                ensurePhoneBound();
            }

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
                    // Code 9734 is passed to the view's onUnbindRejected instead of the app-wide
                    // handler.
                    if (e.getCode() == 9734) {
                        getView().onUnbindRejected();
                    } else {
                        IxleriaApp.dealWithException(e);
                    }
                }
            }
        });
    }
}
