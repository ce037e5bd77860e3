/*
 * Declares user-profile, feedback, third-party binding, password, phone-number and account
 * endpoints and serves one shared Retrofit proxy through userService(). Most calls are form POSTs
 * that take a string map and return an Observable. getViewIp is the only GET: it sends its
 * argument as the app_id query parameter and returns a Retrofit Call that the caller runs with
 * execute() or enqueue().
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.MyAccount;
import com.ixleria.android.model.ObjResponse;
import com.ixleria.android.model.SnsBindInfo;
import com.ixleria.android.ucenter.model.UserInfo;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserApis {


    public static UserService userService(){

        return UserServiceHolder.instance;
    }

    /**
     * Initialised once, on the first userService() call, even under concurrent calls, so the
     * application and NetworkManager lookup happens at that moment.
     */
    private static class UserServiceHolder {
        private static final UserService instance = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRetrofit()
                .create(UserService.class);
    }

    /**
     * For getViewIp, a null input leaves app_id out of the URL, because Retrofit skips null query
     * values. The form methods instead reject null map entries.
     */
    public interface UserService {

        /**
         * The reply is parsed straight into UserInfo, the same model that the AccountService login
         * calls return.
         */
        @FormUrlEncoded
        @POST("/ci/get_user_info")
        Observable<UserInfo> getUserInfo(@FieldMap Map<String, String> input);

        /** 用户反馈 **/
        @FormUrlEncoded
        @POST("/app/insertfeedback")
        Observable<ObjResponse> submitFeedback(@FieldMap Map<String, String> input);

        /** 获取当前ip **/
        @GET("/common/viewIP")
        Call<ObjResponse> getViewIp(@Query("app_id") String input);

        /** 修改用户信息 **/
        @FormUrlEncoded
        @POST("ci/user/update")
        Observable<BaseResponseMode> updateUser(@FieldMap Map<String, String> input);

        /** 获取绑定信息 **/
        @FormUrlEncoded
        @POST("/tpconn/allBindInfo")
        Observable<SnsBindInfo> getBindInfo(@FieldMap Map<String, String> params);

        /** 绑定第三方登录 **/
        @FormUrlEncoded
        @POST("/tpconn/bindThird")
        Observable<BaseResponseMode> bindThird(@FieldMap Map<String, String> params);

        /** 解绑第三方绑定 **/
        @FormUrlEncoded
        @POST("/tpconn/unbindThird")
        Observable<BaseResponseMode> unbindThird(@FieldMap Map<String, String> params);

        /** 修改密码**/
        @FormUrlEncoded
        @POST("/ci/user/basechange_pwd/v2")
        Observable<BaseResponseMode> changePassword(@FieldMap Map<String, String> params);

        /** 修改手机号**/
        @FormUrlEncoded
        @POST("/ci/user/updateBindMobile")
        Observable<BaseResponseMode> updateBindMobile(@FieldMap Map<String, String> params);

        /** 发送验证码 **/
        @FormUrlEncoded
        @POST("/ci/send_vcode")
        Observable<BaseResponseMode> sendVcode(@FieldMap Map<String, String> params);

        /**
         * Form POST to /ixleria/account, with the map sent as the body and the reply parsed into
         * MyAccount.
         */
        @FormUrlEncoded
        @POST("/ixleria/account")
        Observable<MyAccount> getAccount(@FieldMap Map<String, String> params);

    }
}
