/*
 * Holds the server time as a long in obj and can fill it with a blocking call to the API.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.ApiProvider;

import java.util.HashMap;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseTimeStamp extends BaseResponseMode {
    private long obj;

    public long getObj() {
        return obj;
    }

    public void setObj(long obj) {
        this.obj = obj;
    }

    /**
     * 同步获取服务器端时间戳
     */
    public void syncGetTimeStamp() {
        // execute blocks the calling thread until the call ends. On a non-2xx reply or any
        // exception, including a null body, obj falls back to the device clock in milliseconds, so
        // it is always set when this returns.
        try {
            Call<ResponseTimeStamp> call = ApiProvider.getService().getServerTime(
                    NetworkManager.getInstance(
                            BaseApplication.getBaseApplication())
                            .getRequestMap(new HashMap<>()));
            Response<ResponseTimeStamp> response = call.execute();
            if (response.isSuccessful()) {
                obj = response.body().getObj();
            } else {
                obj = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj = System.currentTimeMillis();
        }
    }

}
