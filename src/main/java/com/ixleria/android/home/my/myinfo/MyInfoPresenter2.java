/*
 * Loads and edits the signed-in user's profile. loadUserInfo copies six fields from the server's
 * user onto the user saved by UserManager, and updateUserInfo sends only the non-empty fields and
 * then writes those same values into the saved user. Both calls return early when no view is
 * attached and check the view again in each callback, since the reply can arrive after the screen
 * has gone. After each successful save the view is asked to redraw itself from the saved user.
 */
package com.ixleria.android.home.my.myinfo;

import android.text.TextUtils;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.UserApis;
import com.ixleria.android.model.User;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Profile presenter: reads the user from /ci/get_user_info and writes changed fields through
 * /ci/user/update, keeping the saved user in step; the view redraws from the saved user.
 */
public class MyInfoPresenter2 extends MyInfoPresenter {
    /**
     * One service instance serves both the read and the update requests of this presenter.
     */
    private final UserApis.UserService userApi = UserApis.userService();

    @Override
    public void loadUserInfo() {
        if (getView() == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        Observable<UserInfo> observable = userApi.getUserInfo(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback<UserInfo>() {
            @Override
            public void requestSuccess(UserInfo userInfo) {
                User current = UserManager.getCurrentUser();
                User user = userInfo.getUser();
                // The saved user is updated in place rather than replaced, so fields the server
                // reply does not carry keep their saved values; if the saved user or the server's
                // user is missing, nothing is saved and the view is not refreshed.
                if (getView() == null || current == null || user == null) return;
                current.setReal_name(user.getReal_name());
                current.setSex(user.getSex());
                current.setMobile_number(user.getMobile_number());
                current.setQq_number(user.getQq_number());
                current.setHeadImage(user.getHeadImage());
                current.setIsRealNameLocked(user.getIsRealNameLocked());
                // The save has to come before refreshUserInfo, because the view reads the saved
                // user to redraw.
                UserManager.saveUser(current);
                getView().refreshUserInfo();
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Errors are reported only while a view is attached; a reply after detach is
                // dropped.
                if (getView() != null) {
                    IxleriaApp.dealWithException(e);
                }
            }
        });
    }

    @Override
    public void updateUserInfo(final String realName, final String sex, final String mobile, final String qq) {
        if (getView() == null) return;
        // The loading indicator is hidden in both requestSuccess and onRequestError, so each path
        // that shows it also closes it.
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        // Empty or null arguments are left out of the request. For example, updateUserInfo("A",
        // "", null, "12345") sends sid, real_name and qq_number only.
        putIfSet(map, "real_name", realName);
        putIfSet(map, "sex", sex);
        putIfSet(map, "mobile_number", mobile);
        putIfSet(map, "qq_number", qq);
        Observable<BaseResponseMode> observable = userApi.updateUser(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode result) {
                if (getView() == null) return;
                getView().hideLoading();
                User user = UserManager.getCurrentUser();
                if (user != null) {
                    // These are the same emptiness checks that built the request, so the saved
                    // user changes exactly in the fields that were sent.
                    if (!TextUtils.isEmpty(realName)) user.setReal_name(realName);
                    if (!TextUtils.isEmpty(sex)) user.setSex(sex);
                    if (!TextUtils.isEmpty(mobile)) user.setMobile_number(mobile);
                    if (!TextUtils.isEmpty(qq)) user.setQq_number(qq);
                    UserManager.saveUser(user);
                }
                getView().refreshUserInfo();
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Only an attached view hides its loading indicator and reports the error.
                if (getView() != null) {
                    getView().hideLoading();
                    IxleriaApp.dealWithException(e);
                }
            }
        });
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so neither value is put into the map.
     */
    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * The app's API has no avatar upload; the cropped picture stays local and the view is told
     * so.
     */
    @Override
    public void uploadAvatar(File file) {
        if (getView() != null) {
            getView().toast(IxleriaApp.getInstance().getResources().getString(com.ixleria.android.R.string.my_info_save_avatar_error));
        }
    }
}
