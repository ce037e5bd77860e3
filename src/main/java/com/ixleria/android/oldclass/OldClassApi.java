/*
 * Declares the Retrofit endpoints for the exam link and the course data. On first use it creates
 * one shared service instance from the NetworkManager's Retrofit.
 */
package com.ixleria.android.oldclass;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.oldclass.model.KooelarnExamModel;
import com.ixleria.android.oldclass.model.IxleriaResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class OldClassApi {

    private static OldClassService service;

    /**
     * The first call builds the service and keeps it in the static field; later calls return that
     * same instance.
     */
    public static OldClassService getService() {
        if (service == null) {
            service = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(OldClassService.class);
        }
        return service;
    }

    public interface OldClassService {
        @FormUrlEncoded
        @POST("/product/getExamUrl")
        Observable<KooelarnExamModel> getExamUrl(@FieldMap Map<String, String> params);

        /**
         * The account id goes into the path, while the remaining fields are sent in the
         * form-encoded body.
         */
        @FormUrlEncoded
        @POST("/ixleria/oldClass/course/{accountId}")
        Observable<IxleriaResponse> getCourse(@Path("accountId") long accountId, @FieldMap Map<String, String> params);
    }
}
