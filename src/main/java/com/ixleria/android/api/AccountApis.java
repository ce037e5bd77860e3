package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.ucenter.model.UserInfo;

import io.reactivex.e_2;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Login, registration and IM-account endpoints; the interface comes first and the lazy accessor
 * follows it.
 */
public class AccountApis {

    public interface AccountService {

        /**
         * Same path as UserService.sendVcode, so both interfaces post to one endpoint with the
         * caller's field map.
         */
        @FormUrlEncoded
        @POST("/ci/send_vcode")
        e_2<BaseResponseMode> sendVerifyCode(@FieldMap Map<String, String> input);

        /**
         * 用户名密码登录
         **/
        @FormUrlEncoded
        @POST("/ci/login")
        e_2<UserInfo> login(@FieldMap Map<String, String> param);


        /**
         * 环球通登录
         **/
        @FormUrlEncoded
        @POST("/ci/login/global")
        e_2<UserInfo> globalLogin(@FieldMap Map<String, String> param);


        /**
         * 快速登录
         **/
        @FormUrlEncoded
        @POST("/ci/quick_login")
        e_2<UserInfo> quickLogin(@FieldMap Map<String, String> params);

        /**
         * 第三方平台登录注册
         **/
        @FormUrlEncoded
        @POST("/ci/tpconn/thirdOperation")
        e_2<UserInfo> thirdPartyOperation(@FieldMap Map<String, String> input);

        /**
         * 快速注册
         **/
        @FormUrlEncoded
        @POST("/ci/quick_register")
        e_2<UserInfo> quickRegister(@FieldMap Map<String, String> params);

        /** 验证短信验证码更换手机号 **/
        @FormUrlEncoded
        @POST("/ci/user/basemobile/v2")
        e_2<UserInfo> changeBaseMobile(@FieldMap Map<String, String> params);

        /** 获取IM账号和token **/
        @FormUrlEncoded
        @POST("/ci/user/imInfo")
        e_2<ImAccountAndTokenMode> getImAccount(@FieldMap Map<String, String> params);
    }

    /**
     * Returns one shared proxy; the holder class is loaded on the first call.
     */
    public static AccountService accountService(){
        return AccountServiceHolder.instance;
    }

    private static class AccountServiceHolder {
        /**
         * Built from the shared NetworkManager Retrofit when AccountServiceHolder is initialised.
         */
        private static final AccountService instance = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRetrofit()
                .create(AccountService.class);
    }
}
