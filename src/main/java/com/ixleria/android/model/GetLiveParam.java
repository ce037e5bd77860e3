/*
 * Supplies the parameters for downloading a live room by asking the coach service for them
 * synchronously. getParamByDownId fetches a LiveParam through getLiveDloadParam and copies its
 * fields into a DownRoomParams, returning an empty DownRoomParams rather than null when the lookup
 * fails.
 */
package com.ixleria.android.model;

import com.download.ParamProvider;
import com.minevan.DownRoomParams;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.utils.AppPrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.Response;

public class GetLiveParam implements ParamProvider {

    @Override
    public DownRoomParams getParamByDownId(String downId, int productId, String downUrl) {

        // The download URL is sent as the request's type value; the call blocks the calling thread
        // until the response arrives.
        LiveParam param = getLiveDloadParam(downUrl, productId);

        if (null == param || null == param.getObj()) {
            DownRoomParams nullParam = new DownRoomParams();
            return  nullParam;
        }

        DownRoomParams print = new DownRoomParams();
        print.service = downId;
        print.classId = param.getObj().getProviderId();
        print.pid = param.getObj().getP();
        print.name = param.getObj().getExStr();
        print.customer = param.getObj().getCustomer();
        print.url = downUrl;

        return print;
    }

    /**
     * Returns the response body only when the HTTP call succeeds and its code is 0; a non-zero
     * code, an unsuccessful status or an IOException all give null.
     */
    public LiveParam getLiveDloadParam(String knowledgeType, int productId){

        Map<String, String> params = new HashMap<>();
        params.put("user_type", 1+"");
        params.put("sid", AppPrefs.getSid());
        params.put("type", knowledgeType);
        params.put("knowledge_id", productId+"");

        // The map is replaced by the one NetworkManager builds from these entries, and that map is
        // what the request sends.
        params = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params);

        Call<LiveParam> call = CoachApis.coachService().getLiveParam(params);

        try {
            Response<LiveParam> res = call.execute();
            if (res.isSuccessful() && res.body().getCode() == 0) {
                return res.body();
            } else {
                return null;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }
}
