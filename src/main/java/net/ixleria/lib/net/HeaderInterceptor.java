/*
 * Sends every request with the shared header map merged into its own headers, then passes it down
 * the chain.
 */
package net.ixleria.lib.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HeaderInterceptor implements Interceptor {
    private final Map<String, String> commonParams;

    HeaderInterceptor(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
       // Copied so per-request headers never change the shared map; HashMap gives no fixed header
       // order.
       Map<String, String> params = new HashMap<>(commonParams);
       // the request's own headers override the common ones
       Headers headers =  chain.request().headers();
       if(headers!=null&&headers.size()>0){
               int siez= headers.size();
           for(int i=0;i<siez;i++){
               // put keeps only the last value of a header name that repeats, and names differing
               // only in case stay separate entries.
               params.put(headers.name(i),headers.value(i));
           }
       }

        Request request = chain.request()
                .newBuilder()
                .headers(Headers.of(params))
                .build();
        return chain.proceed(request);
    }
}
