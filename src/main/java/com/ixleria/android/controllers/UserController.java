/*
 * Connects the user-account screens to the server: login, registration, third-party account
 * binding, verification codes, password change and reset, profile, avatar, balance and coupons. A
 * screen calls the UserUiCallbacks made for it, and the matching do* method builds form parameters
 * and posts them asynchronously. Signed-in requests take "sid" from the shared SessionState, and
 * passwords pass through ByteEncoder first. Each listener is built with the screen's id, and the
 * Otto @Subscribe handlers look the screen up again by the event's tag and act according to which
 * sub-interface it implements. Login and registration results write sid, user id and profile into
 * SessionState, LearningRecordStore and UserManager, and onInited reads them back at start-up.
 */
package com.ixleria.android.controllers;

import android.os.CountDownTimer;
import android.widget.Button;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.event.ActivityStatusManager;
import com.ixleria.android.event.AccountQueryEvent;
import com.ixleria.android.event.AuthCodeEvent;
import com.ixleria.android.event.AvatarEvent;
import com.ixleria.android.event.BindInfoEvent;
import com.ixleria.android.event.CouponEvent;
import com.ixleria.android.event.ErrorEvent;
import com.ixleria.android.event.PasswordResetEvent;
import com.ixleria.android.event.LoadingChangeEvent;
import com.ixleria.android.event.NetworkErrorEvent;
import com.ixleria.android.event.SessionState;
import com.ixleria.android.event.SuccessEvent;
import com.ixleria.android.event.UserCreatedEvent;
import com.ixleria.android.event.UserEvent;
import com.ixleria.android.event.UserInfoEvent;
import com.ixleria.android.event.UsernameExistEvent;
import com.ixleria.android.fragments.RegisterFragment;
import com.ixleria.android.g.AccountQueryListener;
import com.ixleria.android.g.BindInfoListener;
import com.ixleria.android.g.BindSnsListener;
import com.ixleria.android.g.RegisterListener;
import com.ixleria.android.g.ChangePwdListener;
import com.ixleria.android.g.CouponQueryListener;
import com.ixleria.android.g.AvatarListener;
import com.ixleria.android.g.AuthCodeListener;
import com.ixleria.android.g.LoginListener;
import com.ixleria.android.g.UserInfoListener;
import com.ixleria.android.g.SnsLoginListener;
import com.ixleria.android.g.UnbindSnsListener;
import com.ixleria.android.g.UpdateMobileListener;
import com.ixleria.android.g.UpdateUserInfoListener;
import com.ixleria.android.g.UsernameExistListener;
import com.ixleria.android.g.ResetPwdListener;
import cn.ixleria.type.Account;
import cn.ixleria.type.CouponList;
import com.ixleria.android.BaseResponse;
import com.ixleria.android.model.SnsBindInfo;
import com.ixleria.android.model.User;
import com.ixleria.android.model.UserProfile;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.util.ByteEncoder;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.util.Validator;
import com.ixleria.android.data.LearningRecordStore;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

public class UserController extends BaseUiController<UserController.UserUi, UserController.UserUiCallbacks> {
    /**
     * Shared session state: the do* methods read "sid" from it, and the login, register, avatar
     * and start-up code write sid, user id, profile and head image into it.
     */
    final SessionState mState = ActivityStatusManager.getSessionState();
    private final NetworkManager mNetworkManager = NetworkManager.getInstance(IxleriaApp.getInstance());

    /**
     * One timer per controller; startCountDown cancels the old one before building a new one, so
     * only the most recent button counts down.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Both arguments are in seconds, not milliseconds: they are multiplied by 1000 in int
     * arithmetic before widening to long. This only builds the timer; startCountDown starts it.
     */
    private void countDownButtonHelper(final Button button, int millisInFuture, int countDownInterval) {
        // With startCountDown's arguments (60, 1) the timer runs 60000 ms and ticks every 1000 -
        // 10 = 990 ms, a little faster than once a second.
        mCountDownTimer = new CountDownTimer(millisInFuture * 1000, countDownInterval * 1000 - 10) {
            public void onTick(long millisUntilFinished) {
                // The extra 15 ms lifts values just under a whole second before integer division,
                // e.g. 58995 + 15 = 59010, which gives 59 rather than 58; 1986 gives 2001 / 1000 =
                // 2.
                long i = (millisUntilFinished + 15) / 1000;
                button.setText(i + "秒后重新获取验证码");
            }

            // Runs when the full period ends and puts the button back to its clickable, original
            // label; stopCountDown does the same when cancelled early.
            public void onFinish() {
                button.setEnabled(true);
                button.setText("获取验证码");
            }
        };
    }

    /**
     * No sid is sent because the user has none yet; only the password is passed through
     * ByteEncoder, from its bytes in the platform default charset.
     */
    final void doLogin(String username, String password, UserUi ui) {
        LoginListener loginListener = new LoginListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", ByteEncoder.encode(password.getBytes()));

        mNetworkManager.asyncPostRequest("http://mobi.app.example/common/baselogin", params, null, loginListener);
    }

    /**
     * populateUi passes "0" for both page size and page number; the values go to the server as
     * strings unchanged.
     */
    private void doQueryAccount(String pageSize, String pageNum, UserUi ui) {
        AccountQueryListener listener = new AccountQueryListener(getId(ui));
        HashMap<String, String> params = new HashMap<>();
        params.put("page_size", pageSize);
        params.put("page_num", pageNum);
        params.put("sid", mState.getSid());
        mNetworkManager.asyncPostRequest("http://mobi.app.example/order/query_free_account_records", params, null,
                listener);
    }

    private void doQueryCoupon(String pageSize, String pageNum, UserUi ui) {
        CouponQueryListener listener = new CouponQueryListener(getId(ui));
        HashMap<String, String> params = new HashMap<>();
        params.put("page_size", pageSize);
        params.put("page_num", pageNum);
        params.put("sid", mState.getSid());
        mNetworkManager.asyncPostRequest("http://mobi.app.example/order/query_coupons", params, null, listener);
    }

    /**
     * Both passwords are encoded the same way as in doLogin, and the call goes out with the
     * current sid, so the user must already be signed in.
     */
    final void doUpdatePwd(String old_pwd, String new_pwd, UserUi ui) {
        ChangePwdListener listener = new ChangePwdListener(getId(ui));
        HashMap<String, String> params = new HashMap<String, String>();
        String password = ByteEncoder.encode(old_pwd.toString().getBytes());
        String newPassword = ByteEncoder.encode(new_pwd.toString().getBytes());
        params.put("sid", mState.getSid());
        params.put("new_pwd", newPassword);
        params.put("old_pwd", password);
        mNetworkManager.asyncPostRequest("http://mobi.app.example/common/basechange_pwd", params, null, listener);
    }

    /**
     * The sex value is turned into text by string concatenation, so a null value would be sent as
     * the text "null"; the other fields go into the map as they are.
     */
    final void doUpdateUserInfo(UserUi ui, User user) {
        UpdateUserInfoListener listener = new UpdateUserInfoListener(getId(ui));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", mState.getSid());
        params.put("sex", "" + user.getSex());
        params.put("realname", user.getReal_name());
        params.put("qq_number", user.getQq_number());
        params.put("mobile", user.getMobile_number());
        mNetworkManager.asyncPostRequest("http://mobi.app.example/sns/updatesnscustomer", params, null, listener);
    }

    @Override
    protected UserUiCallbacks createUiCallbacks(final UserUi ui) {
        // Each callback object captures the ui it was made for, so every request started through
        // it is tagged with that ui's id.
        return new UserUiCallbacks() {
            @Override
            public void login(String username, String password) {
                doLogin(username, password, ui);
            }

            @Override
            public void logout() {
                // Logout only clears the locally stored user and the session state; no request is
                // sent to the server.
                UserManager.getInstance().clear();
                ActivityStatusManager.getSessionState().clear();
            }

            @Override
            public void updatePwd(String old_pwd, String new_pwd) {
                doUpdatePwd(old_pwd, new_pwd, ui);
            }

            @Override
            public void saveUserInfo(User user) {
                doUpdateUserInfo(ui, user);
            }

            @Override
            public void createUser(String username, String mobile, String pwd, String verify_code) {
                doPostRegister(username, mobile, pwd, verify_code, ui);
            }

            @Override
            public void onBindSns(String domain, String domain_uid, String access_token) {
                doBindSns(domain, domain_uid, access_token, ui);
            }

            @Override
            public void unBindSns(String domain) {
                doUnBindSns(domain, ui);
            }

            @Override
            public void loginBySns(String domain, String domain_uid, String domain_uname, String access_token) {
                doSnsLogin(domain, domain_uid, domain_uname, access_token, ui);
            }

            @Override
            public void authCode(String mobile, String use) {
                doGetAuthCode(mobile, use, ui);
            }

            @Override
            public void updatePassword(String password, String mobile, String verifyCode) {
                doUpdatePassword(password, mobile, verifyCode, ui);
            }

            @Override
            public void updateBindMobile(String mobile, String old_mobile, String verifyCode) {
                doUpdateBindMobile(mobile, old_mobile, verifyCode, ui);
            }

            @Override
            public boolean isUserInvalid(String username) {
                // Returns true when the name is bad: blank, wrong length or wrong characters,
                // checked in that order with short-circuiting. Note the opposite sense from
                // isPasswordValid below, which returns true when the password is good.
                return Validator.isUserNameBlank(username) || Validator.isUserNameLengthInvalid(username)
                        || Validator.isUserNameCharsInvalid(username);
            }

            @Override
            public boolean isPasswordValid(String password) {
                return Validator.isPasswordValid(password);
            }

            @Override
            public boolean isAuthCodeInvalid(String authCode) {
                return Validator.isAuthCodeInvalid(authCode);
            }

            @Override
            public void saveAvtarSate(String url) {
                // The new head image goes to three places: the session, the cached profile if one
                // exists, and the record store, but the store only when a user is logged in.
                mState.setHeadImg(url);
                UserProfile userProfile = mState.getProfile();
                if (userProfile != null) {
                    userProfile.setHead_img(url);
                }
                if (ActivityUtil.isLoggedIn()) {
                    LearningRecordStore.getInstance().saveHeadImg(mState.getUserId(), url);
                }
            }

            @Override
            public void authCode(String mobile, String userName, String email, String use) {
                doGetAuthCode(mobile, userName, use, email, ui);
            }

        };
    }

    /**
     * Links a third-party account to the signed-in user; the result comes back to the screen
     * through onSuccess as an AccountSecurityUi.
     */
    public void doBindSns(String domain, String domain_uid, String access_token, UserUi ui) {
        BindSnsListener listener = new BindSnsListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mState.getSid());
        params.put("domain", domain);
        params.put("domain_uid", domain_uid);
        params.put("access_token", access_token);

        mNetworkManager.asyncPostRequest("http://mobi.app.example/tpconn/bindThird", params, null, listener);
    }

    /**
     * Sends only "use" and "mobile"; the five-argument overload below uses a different endpoint
     * and can add username and email.
     */
    public void doGetAuthCode(String mobile, String use, UserUi ui) {
        LogUtil.debug("UserController", "doGetAuthCode");
        AuthCodeListener listener = new AuthCodeListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();

        params.put("use", use);
        params.put("mobile", mobile);
        mNetworkManager.asyncPostRequest("http://mobi.app.example/common/send_vcode", params, null, listener);
    }

    /**
     * Username and email are added only when not blank, so the server receives just the fields the
     * screen actually filled in.
     */
    public void doGetAuthCode(String mobile, String userName, String use, String email, UserUi ui) {
        AuthCodeListener listener = new AuthCodeListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("use", use);
        params.put("mobile", mobile);
        if (!StringUtils.isBlank(userName)) {
            params.put("username", userName);
        }

        if (!StringUtils.isBlank(email)) {
            params.put("email", email);
        }
        mNetworkManager.asyncPostRequest("http://mobi.app.example/common/newSendVerifyCode", params, null, listener);
    }

    /**
     * Used by the personal, my-info and account-security screens from populateUi; onUserInfoEvent
     * chooses what to show by the screen's type.
     */
    public void doGetUserInfo(UserUi ui) {

        UserInfoListener listener = new UserInfoListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mState.getSid());

        mNetworkManager.asyncPostRequest("http://mobi.app.example/sns/get_user_info", params, null, listener);
    }

    /**
     * Only the user name is sent, with no sid; the server's reply arrives as a plain string in
     * judgeUserNameExist.
     */
    public void doJudgeUserNameExist(String userName, UserUi ui) {
        UsernameExistListener listener = new UsernameExistListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);

        mNetworkManager.asyncPostRequest("http://mobi.app.example/common/username_exist", params, null, listener);
    }

    /**
     * The encoded password is wrapped in a new String before it is stored; when registration
     * succeeds, onCreateUserEvent signs the new user in locally.
     */
    public void doPostRegister(String userName, String mobile, String password, String verifyCode, UserUi ui) {

        RegisterListener listener = new RegisterListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String encodedPassword = new String(ByteEncoder.encode(password.getBytes()));

        params.put("password", encodedPassword);
        params.put("mobile", mobile);
        params.put("verify_code", verifyCode);

        mNetworkManager.asyncPostRequest("http://mobi.app.example/common/basemobiregist", params, null, listener);
    }

    /**
     * Fetches every third-party binding for the signed-in user; onBindInfoEvent passes the list to
     * the account-security screen.
     */
    public void doQueryBindSns(UserUi ui) {
        BindInfoListener listener = new BindInfoListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mState.getSid());
        mNetworkManager.asyncPostRequest("http://mobi.app.example/tpconn/allBindInfo", params, null, listener);
    }

    /**
     * Third-party login sends the external identity and token but no sid, since the user is not
     * yet signed in.
     */
    public void doSnsLogin(String domain, String domain_uid, String domain_uname, String access_token, UserUi ui) {
        SnsLoginListener listener = new SnsLoginListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("domain", domain);
        params.put("domain_uid", domain_uid);
        params.put("domain_uname", domain_uname);
        params.put("access_token", access_token);

        mNetworkManager.asyncPostRequest("http://mobi.app.example/tpconn/thirdOperation", params, null, listener);
    }

    /**
     * Only the domain is needed to remove a binding from the signed-in user.
     */
    public void doUnBindSns(String domain, UserUi ui) {
        UnbindSnsListener listener = new UnbindSnsListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mState.getSid());
        params.put("domain", domain);

        mNetworkManager.asyncPostRequest("http://mobi.app.example/tpconn/unbindThird", params, null, listener);
    }

    /**
     * The old-number key is "oldMobile" in camel case, unlike the other snake-case keys; keys must
     * match the server's names exactly.
     */
    public void doUpdateBindMobile(String mobile, String old_mobile, String verifyCode, UserUi ui) {
        UpdateMobileListener listener = new UpdateMobileListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mState.getSid());
        params.put("mobile", mobile);
        params.put("oldMobile", old_mobile);
        params.put("verify_code", verifyCode);
        mNetworkManager.asyncPostRequest("http://mobi.app.example/common/updateBindMobile", params, null, listener);
    }

    /**
     * Password reset by mobile number and verification code; no sid is sent. The result reaches
     * the screen through onUpdatePasswordEvent.
     */
    public void doUpdatePassword(String password, String mobile, String verifyCode, UserUi ui) {
        ResetPwdListener listener = new ResetPwdListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();

        params.put("password", ByteEncoder.encode(password.getBytes()));
        params.put("mobile", mobile);
        params.put("verify_code", verifyCode);

        mNetworkManager.asyncPostRequest("http://mobi.app.example/findpwd/basemobile", params, null, listener);
    }

    /**
     * Requests the signed-in user's head image with a fixed "type" value; onUserAvatarEvent
     * handles the reply.
     */
    public void doUserAvatar(UserUi ui) {
        AvatarListener listener = new AvatarListener(getId(ui));
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mState.getSid());
        params.put("type", "2");

        mNetworkManager.asyncPostRequest("http://mobi.app.example/sns/get_user_headimage", params, null, listener);
    }

    /**
     * Checks run in this order and the first matching interface wins; a ui matching none of them
     * gets an empty title. The retrieve screen's title depends on which mode it is in.
     */
    @Override
    protected String getUiTitle(UserUi ui) {
        if (ui instanceof RegisterUserUi) {
            return "新用户注册";
        } else if (ui instanceof RetrievUserUi) {
            RetrievUserUi retrievUserUi = (RetrievUserUi) ui;
            return retrievUserUi.isBindMobileFragment() ? "密保手机号" : "找回密码";
        } else if (ui instanceof MyInfoUi) {
            return "我的资料";
        } else if (ui instanceof AccountUi) {
            return "我的账户";
        } else if (ui instanceof CouponUi) {
            return "优惠券";
        } else if (ui instanceof AccountSecurityUi) {
            return "账户安全";
        } else if (ui instanceof ModifyPwdUi) {
            return "修改密码";
        } else if (ui instanceof MobileBindUi) {
            return "密保手机";
        }

        return "";
    }

    @Subscribe
    public void judgeUserNameExist(UsernameExistEvent event) {
        String response = event.data;
        if (response.contains("true")) {
        } else if (response.contains("false")) {
        }
    }

    /**
     * The balance is shown only when the account data is present and the tagged screen can still
     * be found; the cast assumes the tag belongs to an AccountUi.
     */
    @Subscribe
    public void onAccountQueryEvent(AccountQueryEvent event) {
        Account account = event.data;
        if (account != null) {
            AccountUi accountUi = (AccountUi) findUi(event.tag);
            if (accountUi != null) {
                accountUi.showRemain(account.getBalance());
            }
        }
    }

    @Subscribe
    public void onAuthCodeEvent(AuthCodeEvent event) {
        UserUi registerUserUi = findUi(event.tag);
        if (registerUserUi != null && registerUserUi instanceof RegisterFragment) {
            ((RegisterUserUi) registerUserUi).nextToAuthCode();
        }
    }

    /**
     * The list is passed on only when both the data and the screen are present; the cast assumes
     * the tag belongs to an AccountSecurityUi.
     */
    @Subscribe
    public void onBindInfoEvent(BindInfoEvent event) {
        List<SnsBindInfo> result = event.data;
        AccountSecurityUi accountSecurityUi = (AccountSecurityUi) findUi(event.tag);
        if (result != null && accountSecurityUi != null) {
            accountSecurityUi.onBindInfo(result);
        }
    }

    /**
     * Both the coupon screen and the account screen request coupons in populateUi, so the total
     * row count goes to whichever one sent the request; instanceof also skips a null ui.
     */
    @Subscribe
    public void onCouponEvent(CouponEvent event) {
        CouponList couponList = event.data;
        if (couponList != null) {
            UserUi ui = findUi(event.tag);
            if (ui instanceof CouponUi) {
                ((CouponUi) ui).showCounts(couponList.getTotalRows());
            } else if (ui instanceof AccountUi) {
                ((AccountUi) ui).showCounts(couponList.getTotalRows());
            }
        }
    }

    /**
     * Registration signs the user in locally. After moving the screen on, it stores sid, user id
     * and profile in the session, saves the user in the record store, and saves id and sid in
     * UserManager. These are the same steps as onUserEvent except for the head image, and
     * userProfile must not be null here.
     */
    @Subscribe
    public void onCreateUserEvent(UserCreatedEvent event) {
        UserProfile userProfile = event.data;
        UserUi createPlayerUi = findUi(event.tag);
        if (createPlayerUi != null) {
            ((RegisterUserUi) createPlayerUi).nextToRegisterSucc();
        }

        // after register should login

        mState.setSid(userProfile.getSid());
        // The session user id is set before UserManager saves it below, so the saved value is read
        // back from the session.
        mState.setUserId(userProfile.getUserId());
        mState.setProfile(userProfile);
        LearningRecordStore.getInstance().saveUser(userProfile.getUserId(), userProfile.getEmail(),
                userProfile.getUserName());
        // The id is saved as a string; onInited parses it back with Long.parseLong, so it must
        // stay numeric.
        UserManager.getInstance().saveUserId(String.valueOf(mState.getUserId()));
        UserManager.getInstance().saveSid(userProfile.getSid());

    }

    /**
     * This handler finds the screen by requestId rather than tag, and shows the error only when
     * both the screen and the response are present.
     */
    @Subscribe
    public void onError(ErrorEvent event) {
        final UserUi ui = findUi(event.requestId);
        if (ui != null && event.response != null) {
            ui.showError(event.response);
        }
    }

    /**
     * Restores a saved user at start-up. It registers with the session first, then reads the saved
     * user id; if the id is blank it returns early and the session stays without a user. A
     * non-numeric id would make parseLong throw.
     */
    @Override
    protected void onInited() {
        super.onInited();
        mState.addListener(this);

        // init user stuff
        UserProfile userProfile = mState.getProfile();
        String id = UserManager.getInstance().getUserId();
        if (StringUtils.isBlank(id)) {
            return;
        }
        // When a stored profile exists, its head image is copied only if the session has none, so
        // an image already set this session is kept.
        userProfile = LearningRecordStore.getInstance().getUserProfile(Long.parseLong(id));
        if (userProfile == null) {
            LogUtil.debug("UserController", "not login");
        } else {
            mState.setProfile(userProfile);

            if (StringUtils.isBlank(mState.getHeadImg())) {
                String headImg = userProfile.getHead_img();
                if (!StringUtils.isBlank(headImg)) {
                    mState.setHeadImg(headImg);
                }
            }
        }
        // The user id is set even when no stored profile was found.
        mState.setUserId(Long.valueOf(id));
        mState.setUserId(UserManager.getInstance().getUserIdLong());
    }

    /**
     * Turns the loading indicator of the requesting screen on or off; events for a screen that can
     * no longer be found are ignored.
     */
    @Subscribe
    public void onLoadingChangeEvent(LoadingChangeEvent event) {
        UserUi ui = findUi(event.tag);
        if (ui != null) {
            ui.showLoadingProgress(event.loading);
        }
    }
    /**
     * Network failures go to the display as a whole rather than to a particular screen; a null
     * exception is logged as "no net".
     */
    @Subscribe
    public void onNetworkError(NetworkErrorEvent event) {
        NetworkException ex = event.exception;
        LogUtil.error("UserController", ex == null ? "no net" : ex.getMessage());
        getDisplay().showNetworkError(ex);
    }

    /**
     * One success event serves several screens, chosen by type. A retrieve screen moves on here
     * only in bind-mobile mode; in its other mode it moves on through onUpdatePasswordEvent
     * instead.
     */
    @Subscribe
    public void onSuccess(SuccessEvent event) {
        UserUi ui = findUi(event.tag);
        if (ui instanceof ModifyPwdUi) {
            ((ModifyPwdUi) ui).success();
        } else if (ui instanceof MyInfoUi) {
            ((MyInfoUi) ui).commitSuccess();
        } else if (ui instanceof RetrievUserUi) {
            RetrievUserUi uu = (RetrievUserUi) ui;
            if (uu.isBindMobileFragment()) {
                uu.nextToRetrievSucc();
            }

        } else if (ui instanceof AccountSecurityUi) {
            ((AccountSecurityUi) ui).onBindRelateResultSucc();
        }

    }

    /**
     * Mirrors onInited in reverse order: it removes the session listener first, then calls the
     * superclass.
     */
    @Override
    protected void onSuspend() {

        mState.removeListener(this);
        super.onSuspend();
    }

    /**
     * Any screen found by the tag is cast to RetrievUserUi, so this event must only be tagged by a
     * retrieve screen.
     */
    @Subscribe
    public void onUpdatePasswordEvent(PasswordResetEvent result) {
        UserUi ui = findUi(result.tag);
        if (ui != null) {
            RetrievUserUi uu = (RetrievUserUi) ui;
            uu.nextToRetrievSucc();
        }
    }

    /**
     * A blank URL is ignored. Otherwise the session keeps the URL even if the screen is gone, in
     * which case a toast is shown and the record store is not updated.
     */
    @Subscribe
    public void onUserAvatarEvent(AvatarEvent event) {
        String url = event.data.getHeadImage2();

        if (StringUtils.isBlank(url)) {
            return;
        }
        if (mState != null) {
            mState.setHeadImg(url);
            PersonalUi view = (PersonalUi) findUi(event.tag);
            if (view == null) {
                getDisplay().showToast("未知错误,请重新操作");
            } else {
                view.showAavatar(url);

                LearningRecordStore.getInstance().saveHeadImg(mState.getUserId(), url);
            }

        }

    }

    /**
     * After login: the progress dialog is closed, then the session, record store and UserManager
     * are filled from the profile. The head image is saved for the new user only if the session
     * already holds one, for example from saveAvtarSate.
     */
    @Subscribe
    public void onUserEvent(UserEvent event) {

        UserProfile userProfile = event.data;
        getDisplay().dismissProgress();

        // after login

        mState.setSid(userProfile.getSid());
        mState.setUserId(userProfile.getUserId());
        mState.setProfile(userProfile);

        LearningRecordStore.getInstance().saveUser(userProfile.getUserId(), userProfile.getEmail(),
                userProfile.getUserName());
        if (!StringUtils.isBlank(mState.getHeadImg())) {
            LearningRecordStore.getInstance().saveHeadImg(userProfile.getUserId(), mState.getHeadImg());
        }
        UserManager.getInstance().saveUserId(String.valueOf(mState.getUserId()));
        UserManager.getInstance().saveSid(userProfile.getSid());
    }

    /**
     * Nothing happens unless both the user data and the screen are present; each screen type shows
     * a different part of the same User.
     */
    @Subscribe
    public void onUserInfoEvent(UserInfoEvent event) {
        User user = event.data;
        UserUi ui = findUi(event.tag);
        if (ui != null && user != null) {
            if (ui instanceof MyInfoUi) {
                ((MyInfoUi) ui).setUser(user);
                ((MyInfoUi) ui).showRealName((user.getReal_name()));
                ((MyInfoUi) ui).showSexy((user.getSex()));
            } else if (ui instanceof AccountSecurityUi) {
                ((AccountSecurityUi) ui).onResult(user);
            } else if (ui instanceof PersonalUi) {
                ((PersonalUi) ui).showName(user.getUser_name());
            }
        }
    }

    /**
     * Chooses the requests for a screen that is being shown. The personal screen gets user info
     * and avatar; my-info shows the cached head image first, then fetches info; account security
     * gets info and bindings; the account and coupon screens get their queries with page values
     * "0". The order of checks decides which branch runs for a ui that implements several
     * interfaces.
     */
    @Override
    protected void populateUi(final UserUi ui) {

        if (ui instanceof PersonalUi) {
            PersonalUi view = (PersonalUi) ui;
            doGetUserInfo(ui);
            doUserAvatar(ui);

        } else if (ui instanceof MyInfoUi) {
            MyInfoUi view = (MyInfoUi) ui;

            if (mState.getHeadImg() != null) {
                view.showAvatar(mState.getHeadImg());
            }
            doGetUserInfo(ui);

        } else if (ui instanceof AccountSecurityUi) {
            doGetUserInfo(ui);
            doQueryBindSns(ui);

        } else if (ui instanceof AccountUi) {
            doQueryAccount("0", "0", ui);
            doQueryCoupon("0", "0", ui);

        } else if (ui instanceof CouponUi) {
            doQueryCoupon("0", "0", ui);
        }
    }

    /**
     * Cancels any running timer, builds a new 60-second timer with one-second steps, and disables
     * the button until onFinish or stopCountDown enables it again.
     */
    public void startCountDown(final Button button) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        countDownButtonHelper(button, 60, 1);
        button.setEnabled(false);
        mCountDownTimer.start();
    }

    /**
     * Does nothing if no timer was ever built; the cancelled timer stays in the field and is
     * replaced by the next startCountDown.
     */
    public void stopCountDown(final Button button) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            button.setEnabled(true);
            button.setText("获取验证码");
        }
    }

    /**
     * Account-security screen: receives the binding list, bind and unbind success, and the user
     * info.
     */
    public static interface AccountSecurityUi extends UserUi {

        void onBindInfo(List<SnsBindInfo> info);

        void onBindRelateResultSucc();

        void onResult(User user);
    }

    /**
     * Account screen: receives the coupon row count and the balance from the account query.
     */
    public static interface AccountUi extends UserUi {

        void showCounts(int counts);

        /**
         * Receives Account.getBalance from onAccountQueryEvent.
         */
        void showRemain(double drainBamb);
    }

    public static interface CouponUi extends UserUi {

        void showCounts(int counts);
    }

    public static interface MobileBindUi extends UserUi {
    }

    public static interface ModifyPwdUi extends UserUi {
        void success();
    }

    public static interface MyInfoUi extends UserUi {

        void commitSuccess();

        void setUser(User user);

        void showAvatar(String head_img);

        void showRealName(String real_name);

        void showSexy(String sex);
    }

    /**
     * Personal screen: populateUi fills its name and avatar through onUserInfoEvent and
     * onUserAvatarEvent.
     */
    public static interface PersonalUi extends UserUi {

        void showAavatar(String aavatar);

        void showLearnDuration(long time);

        void showName(String username);

    }

    public static interface RegisterUserUi extends UserUi {

        void nextToAuthCode();

        void nextToRegisterSucc();
    }

    /**
     * Retrieve screen: isBindMobileFragment chooses between the bind-mobile and password-reset
     * modes for both the title and the success handling.
     */
    public static interface RetrievUserUi extends UserUi {

        boolean isBindMobileFragment();

        void nextToRetrievSucc();
    }

    /**
     * Base for every screen this controller serves; onError and onLoadingChangeEvent call these
     * two methods on any screen type.
     */
    public static interface UserUi extends Ui<UserUiCallbacks> {

        void showError(BaseResponse response);

        void showLoadingProgress(boolean visibility);
    }

    /**
     * Actions a screen can ask for. createUiCallbacks builds one per screen, so each request is
     * tagged with the screen that asked for it.
     */
    public static interface UserUiCallbacks {

        void authCode(String mobile, String use);

        void authCode(String mobile, String userName, String email, String use);

        void createUser(String userName, String mobile, String password, String verifyCode);

        boolean isAuthCodeInvalid(String authCode);

        boolean isPasswordValid(String password);

        boolean isUserInvalid(String username);

        /**
         * Login.
         * 
         * @param accountId
         *            the user name
         * @param password
         *            the password
         */
        void login(String accountId, String password);

        void loginBySns(String domain, String domain_uid, String domain_uname, String access_token);

        /**
         * Logout.
         */
        void logout();

        void onBindSns(String domain, String domain_uid, String access_token);

        /**
         * Stores the given head-image URL locally; nothing is sent to the server.
         */
        void saveAvtarSate(String avtar);

        void saveUserInfo(User useInfo);

        void unBindSns(String domain);

        void updateBindMobile(String mobile, String old_mobile, String verifyCode);

        void updatePassword(String password, String mobile, String verifyCode);

        void updatePwd(String old_pwd, String new_pwd);
    }
}
