/*
 * Combines the cache store and the remote loader for one user product. load first delivers any
 * cached response on the calling thread. When cloud is true, it then fetches from the server,
 * saves the fresh response to the cache and delivers it as well. A caller can therefore receive
 * onLoadSuccess twice: cached data first, then remote data.
 */
package com.ixleria.android.libattachment.loader;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.libattachment.model.AttachmentResponse;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;

public class AttachmentLoader {
    private AttachmentCacheStore cacheStore;
    private AttachmentRemoteLoader remoteLoader;

    public AttachmentLoader(long productId, String orderNo, long userProductId, Map<String, String> requestParams) {
        remoteLoader = new AttachmentRemoteLoader(productId, orderNo, userProductId, requestParams);
        cacheStore = new AttachmentCacheStore(userProductId);
    }

    /**
     * With cloud false and nothing cached, no callback fires. If saving the remote result hits a
     * full database, the caller gets onLoadFail from saveCache. It then still gets onLoadSuccess
     * with the remote data, because saveCache runs before the success is dispatched.
     */
    public void load(final LoadCallback<AttachmentResponse> callback, boolean cloud) {
        //先返回本地缓存数据
        cacheStore.loadCached(new LoadCallback<AttachmentResponse>() {
            @Override
            public void onLoadSuccess(AttachmentResponse data) {
                callback.onLoadSuccess(data);
            }

            @Override
            public void onLoadFail(IxleriaException exception) {
                callback.onLoadFail(exception);
            }
        });

        //就云端拉去数据
        if (cloud) {
            remoteLoader.fetch(new LoadCallback<AttachmentResponse>() {
                @Override
                public void onLoadSuccess(AttachmentResponse data) {
                    //把最新一次拉取的附件信息缓存起来
                    cacheStore.saveCache(data);
                    //dispatch result
                    callback.onLoadSuccess(data);
                }

                @Override
                public void onLoadFail(IxleriaException exception) {
                    //dispatch failed
                    callback.onLoadFail(exception);
                }
            });
        }
    }
}
