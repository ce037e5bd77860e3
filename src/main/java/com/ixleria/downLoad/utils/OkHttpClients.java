package com.ixleria.downLoad.utils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpClients {

    private static OkHttpClient httpClient;

    /**
     * Replaces the shared client outright, even one already created by getClient. The interceptor
     * writes each request's own headers into the passed map. Request headers therefore override
     * common ones of the same name, and they stay in the map for later requests.
     */
    public static void setCommonHeaders(final Map<String, String> headers) {
        httpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Headers headersAll = chain.request().headers();
                        if (headersAll != null && headersAll.size() > 0) {
                            final int size = headersAll.size();
                            for (int i = 0; i < size; i++) {
                                headers.put(headersAll.name(i), headersAll.value(i));
                            }
                        }
                        Headers newHeaders = Headers.of(headers);
                        return chain.proceed(chain.request().newBuilder().headers(newHeaders).build());
                    }
                }).build();
    }

    /**
     * Lazily creates the client once and keeps it until setCommonHeaders replaces it.
     */
    public static synchronized OkHttpClient getClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response;
                            // If adding the http.agent value throws, for example because the
                            // property is unset, the request is sent unchanged.
                            try {
                                String userAgent = System.getProperty("http.agent");
                                response = chain.proceed(chain.request().newBuilder().addHeader("User-Agent", userAgent).build());
                            } catch (Exception e) {
                                response = chain.proceed(chain.request());
                            }
                            return response;
                        }
                    })
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }
        return httpClient;
    }
}
