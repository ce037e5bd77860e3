/*
 * Turns each WXRequest into an OkHttp call and answers the listener asynchronously, on OkHttp's
 * worker threads. The listener gets onHttpStart first; then, on success, onHeadersReceived,
 * onHttpResponseProgress and onHttpFinish; on a network error it gets only onHttpFinish, with
 * status "-1". paramMap entries become request headers, and a Content-Type entry among them also
 * sets the body's type.
 */
package com.ixleria.android.weex.adapter;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Weex's network access (page bundles and the pages' requests) through OkHttp.
 */
public class KWXHttpAdapter implements IWXHttpAdapter {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Shared base client; the per-request copies made by newBuilder keep its connection pool and
     * threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        Request.Builder builder = new Request.Builder().url(request.url);
        MediaType bodyType = FORM;
        if (request.paramMap != null) {
            for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                    bodyType = MediaType.parse(header.getValue());
                }
            }
        }
        // Upper-cased so that the GET/HEAD test below also matches "get" or "head".
        String method = request.method == null ? "GET" : request.method.toUpperCase();
        // OkHttp rejects a body on GET or HEAD and requires one on POST, PUT and PATCH, so those
        // two get none and every other method gets at least an empty string.
        RequestBody body = "GET".equals(method) || "HEAD".equals(method) ? null
                : RequestBody.create(bodyType, request.body == null ? "" : request.body);
        builder.method(method, body);
        // timeoutMs bounds only reading, and OkHttp treats a value of 0 as no read timeout.
        OkHttpClient timed = client.newBuilder().readTimeout(request.timeoutMs, TimeUnit.MILLISECONDS).build();
        timed.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WXResponse response = new WXResponse();
                response.statusCode = "-1";
                response.errorCode = "-1";
                response.errorMsg = e.getMessage();
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
            }

            @Override
            public void onResponse(Call call, Response okResponse) throws IOException {
                WXResponse response = new WXResponse();
                response.statusCode = String.valueOf(okResponse.code());
                if (listener != null) {
                    listener.onHeadersReceived(okResponse.code(), okResponse.headers().toMultimap());
                }
                byte[] data;
                try {
                    data = okResponse.body() != null ? okResponse.body().bytes() : new byte[0];
                } catch (IOException e) {
                    okResponse.close();
                    onFailure(call, e);
                    return;
                }
                if (okResponse.isSuccessful()) {
                    response.originalData = data;
                } else {
                    // A non-2xx reply leaves originalData unset; its body, decoded with the
                    // platform charset, becomes errorMsg, and the HTTP code is also used as
                    // errorCode.
                    response.errorCode = response.statusCode;
                    response.errorMsg = new String(data);
                }
                okResponse.close();
                if (listener != null) {
                    // Progress is reported once, with the full length, after the whole body is in
                    // memory.
                    listener.onHttpResponseProgress(data.length);
                    listener.onHttpFinish(response);
                }
            }
        });
    }
}
