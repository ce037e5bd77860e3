/*
 * Builds each account request's parameter map, passes it through NetworkManager's getRequestMap
 * and sends it with request. request shows progress, then hides it when the answer comes and hands
 * the view to a Done. Done.done reports success, and Done.error may claim a failure, which
 * otherwise goes to onError. The view is held weakly and looked up again when the answer arrives,
 * so attachView must come before any request.
 */
package com.ixleria.android.presenter;

import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.api.UserApis;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Sends the steps' requests through AccountApis and UserApis and reports to the attached view;
 * answers that come after the view is gone are dropped.
 */
public class AccountPresenterImpl implements AccountPresenter {

    /**
     * Weak so that a pending request does not keep the view alive; null until attachView, which
     * replaces any earlier view.
     */
    private WeakReference<RetrievCallback> viewRef;

    @Override
    public void attachView(RetrievCallback view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Null both before attachView and after the view has been collected, so every caller checks
     * the result.
     */
    private RetrievCallback getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public boolean isValidPassword(String password) {
        // Both bounds are inclusive: 6 and 16 characters pass, 5 or 17 fail, and null fails.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    @Override
    public boolean isValidCode(String code) {
        // matches needs the whole string to fit, so only 4 to 6 digits pass: "1234" passes, while
        // "1234567" and "12a4" fail; null fails.
        return code != null && code.matches("\\d{4,6}");
    }

    @Override
    public void checkUserName(String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        // A successful check means the name is free, so the view is told false.
        request(AccountApis.accountService().checkUserName(requestMap(params)), new Done() {
            @Override
            public void done(RetrievCallback view) {
                view.onUserNameChecked(false);
            }

            @Override
            public boolean error(RetrievCallback view, IxleriaException e) {
                // 9736: the name is taken.
                if (e.getCode() != 9736) {
                    // Any other code is not handled here and goes on to the view's onError.
                    return false;
                }
                view.onUserNameChecked(true);
                return true;
            }
        });
    }

    @Override
    public void sendCode(String mobile, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // type is sent under the key use, with the values listed on AccountPresenter.
        params.put("use", type);
        request(AccountApis.accountService().sendVerifyCode(requestMap(params)), new Done() {
            @Override
            public void done(RetrievCallback view) {
                view.onCodeSent();
            }
        });
    }

    @Override
    public void register(String userName, String mobile, String password, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("mobile", mobile);
        // The password goes out as the Base64 text of its bytes in the platform's default charset.
        params.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        params.put("verifyCode", code);
        request(AccountApis.accountService().register(requestMap(params)), new Done() {
            @Override
            public void done(RetrievCallback view) {
                view.onSubmitSuccess();
            }
        });
    }

    @Override
    public void resetPassword(String mobile, String code, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // This endpoint takes verify_code, while register sends verifyCode; each key follows its
        // service.
        params.put("verify_code", code);
        params.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        request(AccountApis.accountService().changeBaseMobile(requestMap(params)), new Done() {
            @Override
            public void done(RetrievCallback view) {
                view.onSubmitSuccess();
            }
        });
    }

    @Override
    public void bindMobile(String mobile, String oldMobile, String code) {
        Map<String, String> params = new HashMap<>();
        // Binding acts on the signed-in session, whose sid is read from AppPrefs when the request
        // is built.
        params.put("sid", AppPrefs.getSid());
        params.put("mobile", mobile);
        params.put("oldMobile", oldMobile);
        params.put("verify_code", code);
        request(UserApis.userService().updateBindMobile(requestMap(params)), new Done() {
            @Override
            public void done(RetrievCallback view) {
                view.onCommitSuccess();
            }
        });
    }

    private static Map<String, String> requestMap(Map<String, String> params) {
        // Hands the plain params to NetworkManager; its returned map is what every service call
        // here receives.
        return NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
    }

    /** What a request does with its view on success, and on an error it handles itself. */
    private abstract static class Done {
        abstract void done(RetrievCallback view);

        /**
         * By default nothing is handled, so request falls back to the view's onError.
         */
        boolean error(RetrievCallback view, IxleriaException e) {
            return false;
        }
    }

    private <T extends BaseResponseMode> void request(Observable<T> observable, final Done done) {
        // With no view, no progress is shown and no request is made, so no callback of any kind
        // follows.
        if (getView() == null) return;
        getView().showProgress();
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<T>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(T responseMode) {
                // Looked up again because the view may have gone while the request ran; in that
                // case the answer is dropped.
                RetrievCallback view = getView();
                if (view == null) return;
                view.hideProgress();
                done.done(view);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                RetrievCallback view = getView();
                if (view == null) return;
                view.hideProgress();
                // A Done that returns true has already told the view, so onError is skipped.
                if (!done.error(view, exception)) {
                    view.onError(exception);
                }
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
