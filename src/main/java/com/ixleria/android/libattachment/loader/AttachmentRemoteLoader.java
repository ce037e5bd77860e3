/*
 * Runs the network request for a product's attachments. fetch adds the session id and user product
 * id to the caller's parameter map and passes it through NetworkManager.getRequestMap. It calls
 * AttachmentApi with the product id and order number, then hands the observable to
 * NetworkManager.requestByRxJava. Success and error are forwarded to the LoadCallback, and a null
 * callback is tolerated.
 */
package com.ixleria.android.libattachment.loader;

import android.support.annotation.Nullable;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.libattachment.AttachmentApiProvider;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

class AttachmentRemoteLoader {
    private AttachmentApiProvider.AttachmentApi api;
    private long productId;
    private String orderNo;
    private long userProductId;
    /**
     * Held by reference, so the map the caller passed to the constructor is the one fetch writes
     * into; it must be non-null and mutable.
     */
    private Map<String, String> requestParams;

    public AttachmentRemoteLoader(@Nullable long productId, @Nullable String orderNo, long userProductId, Map<String, String> requestParams) {
        api = AttachmentApiProvider.getApi();
        this.productId = productId;
        this.orderNo = orderNo;
        this.userProductId = userProductId;
        this.requestParams = requestParams;
    }

    public void fetch(final LoadCallback<AttachmentResponse> callback) {
        // The two keys overwrite any earlier values, so repeated fetches resend the current sid
        // and the same userProductId. For example, userProductId 42 is sent as the string "42".
        requestParams.put("sid", AppPrefs.getSid());
        requestParams.put("userProductId", "" + userProductId);
        Observable<AttachmentResponse> observable = api.fetchResources(productId, orderNo, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(requestParams));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<AttachmentResponse>() {
            @Override
            public void requestSuccess(AttachmentResponse response) {
                if (callback != null)
                    callback.onLoadSuccess(response);
            }

            // Nothing happens at request start or completion; only success and error reach the
            // callback.
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (callback != null)
                    callback.onLoadFail(exception);
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
