/*
 * Keeps one process-wide OkHttpClient in a static field. getClient builds it lazily on the first
 * call: 60 s read and 30 s connect timeouts, no proxy, and an interceptor that adds the system
 * http.agent as User-Agent. setCommonHeaders replaces that field with a different client, 30 s
 * read and 30 s connect, whose interceptor merges fixed headers in, and later getClient calls
 * return it as is. Call order decides which configuration is in effect, and callers that kept the
 * earlier client go on using it.
 */
package com.ixleria.downLoad.utils;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClients {

    private static OkHttpClient httpClient;

    /**
     * Replaces the shared client outright, even one already created by getClient. The interceptor
     * merges each request's own headers into a copy of the passed map. Request headers therefore
     * override common ones of the same name, and they apply only to that request.
     */
    public static void setCommonHeaders(final Map<String, String> headers) {
        httpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Headers headersAll = chain.request().headers();
                        // The copy is made per request, so the fixed map passed in is never
                        // changed by request headers.
                        Map<String, String> requestHeaders = new HashMap<String, String>(headers);
                        if (headersAll != null && headersAll.size() > 0) {
                            final int size = headersAll.size();
                            for (int i = 0; i < size; i++) {
                                // A HashMap keeps one value per name. A request carrying two
                                // headers with the same name sends only the last one read.
                                requestHeaders.put(headersAll.name(i), headersAll.value(i));
                            }
                        }
                        Headers newHeaders = Headers.of(requestHeaders);
                        // headers() replaces the whole header set, so only the merged map is sent.
                        return chain.proceed(chain.request().newBuilder().headers(newHeaders).build());
                    }
                }).build();
    }

    public static synchronized OkHttpClient getClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response;
                            Request request;
                            try {
                                // If the http.agent property is unset, building the header with a
                                // null value throws. The catch then sends the request unchanged.
                                String userAgent = System.getProperty("http.agent");
                                request = chain.request().newBuilder().addHeader("User-Agent", userAgent).build();
                            } catch (Exception e) {
                                request = chain.request();
                            }
                            response = chain.proceed(request);
                            return response;
                        }
                    })
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }
        return httpClient;
    }
}
