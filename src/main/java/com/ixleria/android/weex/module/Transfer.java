/*
 * Exposes upload and download to Weex JavaScript by delegating to the shared TransferModule
 * instance and forwarding each listener result to the caller's JSCallback.
 */
package com.ixleria.android.weex.module;

import com.nat.transfer.ModuleResultListener;
import com.nat.transfer.TransferModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class Transfer extends WXModule {
    @JSMethod
    public void upload(String imgLocal,final JSCallback jsCallback){
        TransferModule.getInstance().upload(imgLocal,new ModuleResultListener(){
            @Override
            public void onResult(Object data) {
                // invokeAndKeepAlive leaves the callback registered after each call, so the
                // listener can deliver more than one result to the same JavaScript callback.
                jsCallback.invokeAndKeepAlive(data);
            }
        });
    }

    @JSMethod
    public void download(String productCode,final JSCallback jsCallback){
        TransferModule.getInstance().download(productCode, new ModuleResultListener() {
            @Override
            public void onResult(Object data) {
                // Same keep-alive forwarding as upload, so repeated results for one product code
                // reach the same callback.
                jsCallback.invokeAndKeepAlive(data);
            }
        });
    }
}
