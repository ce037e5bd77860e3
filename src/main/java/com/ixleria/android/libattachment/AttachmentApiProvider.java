/*
 * Exposes one shared AttachmentApi, which getApi creates lazily from NetworkManager's Retrofit
 * instance on first use and reuses afterwards. Its single call posts form-encoded fields to a
 * resource path built from the product id and order number, returning an Observable of
 * AttachmentResponse.
 */
package com.ixleria.android.libattachment;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.libattachment.model.AttachmentResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class AttachmentApiProvider {

    public interface AttachmentApi {

        /**
         * productId and orderNo fill the path segments, which Retrofit URL-encodes by default;
         * params become the form body fields.
         */
        @FormUrlEncoded
        @POST("/ixleria/service/resource/{productId}/{orderNo}")
        Observable<AttachmentResponse> fetchResources(@Path("productId") long productId,
                                               @Path("orderNo") String orderNo,
                                               @FieldMap Map<String,String> params);
    }

    private static AttachmentApi api;

    public static AttachmentApi getApi() {
        if (api == null) {
            api = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                    .getRetrofit().create(AttachmentApi.class);
        }

        return api;
    }
}
