/*
 * Declares the account and login endpoints as one Retrofit interface and hands out a single shared
 * proxy of it. A caller gets the proxy from accountService(), builds a string map of form fields
 * and subscribes to the returned Observable. Retrofit turns each call into a form-encoded POST
 * against the Retrofit held by NetworkManager.
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.ucenter.model.UserInfo;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AccountApis {

    /**
     * Each method sends its map entries as URL-encoded form fields. Retrofit rejects a null map,
     * or a null key or value in it, with IllegalArgumentException when the request is built.
     */
    public interface AccountService {

        /**
         * Posts to the same path as UserService.sendVcode, so either interface can send the code.
         */
        @FormUrlEncoded
        @POST("/ci/send_vcode")
        Observable<BaseResponseMode> sendVerifyCode(@FieldMap Map<String, String> input);

        /**
         * 用户名密码登录
         **/
        @FormUrlEncoded
        @POST("/ci/login")
        Observable<UserInfo> login(@FieldMap Map<String, String> param);


        /**
         * 环球通登录
         **/
        @FormUrlEncoded
        @POST("/ci/login/global")
        Observable<UserInfo> globalLogin(@FieldMap Map<String, String> param);


        /**
         * 快速登录
         **/
        @FormUrlEncoded
        @POST("/ci/quick_login")
        Observable<UserInfo> quickLogin(@FieldMap Map<String, String> params);

        /**
         * 第三方平台登录注册
         **/
        @FormUrlEncoded
        @POST("/ci/tpconn/thirdOperation")
        Observable<UserInfo> thirdPartyOperation(@FieldMap Map<String, String> input);

        /**
         * 快速注册
         **/
        @FormUrlEncoded
        @POST("/ci/quick_register")
        Observable<UserInfo> quickRegister(@FieldMap Map<String, String> params);

        /** 用户名是否已被占用 **/
        @FormUrlEncoded
        @POST("/ci/check_username")
        Observable<BaseResponseMode> checkUserName(@FieldMap Map<String, String> params);

        /** 用户名注册 **/
        @FormUrlEncoded
        @POST("/ci/register")
        Observable<UserInfo> register(@FieldMap Map<String, String> params);

        /** 验证短信验证码更换手机号 **/
        @FormUrlEncoded
        @POST("/ci/user/basemobile/v2")
        Observable<UserInfo> changeBaseMobile(@FieldMap Map<String, String> params);

        /** 获取IM账号和token **/
        @FormUrlEncoded
        @POST("/ci/user/imInfo")
        Observable<ImAccountAndTokenMode> getImAccount(@FieldMap Map<String, String> params);
    }

    public static AccountService accountService(){
        return AccountServiceHolder.instance;
    }

    /**
     * The proxy is made when this holder class is first initialised, which happens on the first
     * accountService() call. The JVM runs that initialiser only once, even for concurrent callers.
     * If it throws, later calls fail with NoClassDefFoundError.
     */
    private static class AccountServiceHolder {
        private static final AccountService instance = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRetrofit()
                .create(AccountService.class);
    }
}
