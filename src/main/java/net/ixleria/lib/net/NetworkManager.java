/*
 * Sets up and runs the app's HTTP requests. An init method must run first: it stores the app ID
 * and security key and builds two OkHttp clients with the common-header interceptor, the download
 * one bypassing any proxy, plus a Gson Retrofit on the base URL, optionally with IxleriaDns for
 * name lookup. The request methods report to a RequestListener; with no network they report only
 * an error, otherwise onRequestPre comes first. getRequestMap signs a parameter map by adding the
 * app ID and a validation value from the native generateSign, and both the form post and the video
 * address use it.
 */
package net.ixleria.lib.net;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class NetworkManager {
    private Context mContext;
    private OkHttpClient okHttpClient;
    private OkHttpClient okHttpClientForDownLoad;
    private Retrofit retrofit;
    private String baseRequestUrl;
    private String appID;
    private String mSecurityKey;

    public NetworkManager(Context context) {
        this.mContext = context;
        // Loads the native library that implements generateSign, which getRequestMap calls.
        System.loadLibrary("getParams-jni");
    }


    /**
     * Must run before any request method: until then the clients, the Retrofit and baseRequestUrl
     * are null.
     */
    public void init(String baseUrl, String appID,String mSecurityKey,Map<String, String> headerParams) {
        this.mSecurityKey = mSecurityKey;
        this.appID = appID;
        initRetrofit(baseUrl, headerParams);
    }

    private void initRetrofit(String baseUrl,Map<String, String> headerParams) {
        this.baseRequestUrl = baseUrl;
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(headerParams))
                .build();
        // Same timeouts and headers as the API client, but Proxy.NO_PROXY makes its connections go
        // direct.
        okHttpClientForDownLoad = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(headerParams))
                .proxy(Proxy.NO_PROXY)
                .build();
        // Uses the API client with a Gson converter and an RxJava 2 call adapter, so service
        // methods can return Observables.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public void init(String baseUrl, String appID, String mSecurityKey, Map<String, String> headerParams, boolean hasOkhttp3) {
        this.mSecurityKey = mSecurityKey;
        this.appID = appID;
        // With hasOkhttp3, both clients resolve host names through IxleriaDns. Otherwise this
        // behaves like the four-argument init.
        if (hasOkhttp3) {
            this.baseRequestUrl = baseUrl;
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor(headerParams))
                    .dns(IxleriaDns.getInstance(mContext))
                    .build();
            okHttpClientForDownLoad = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor(headerParams))
                    .dns(IxleriaDns.getInstance(mContext))
                    .proxy(Proxy.NO_PROXY)
                    .build();
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }else {
            initRetrofit(baseUrl, headerParams);
        }
    }

    /** The app's form: its version is the one common header. */
    public void init(String baseUrl, String appID, String mSecurityKey, String appVersion, boolean hasOkhttp3) {
        // HeaderInterceptor only reads this unmodifiable map, copying it per request.
        init(baseUrl, appID, mSecurityKey, Collections.singletonMap("version", appVersion), hasOkhttp3);
    }

    /**
     * Builds a new Retrofit on each call, on the API client and base URL, with a scalars converter
     * so bodies come back as plain strings.
     */
    public Retrofit getStringRetrofit() {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseRequestUrl)
                .build();
    }

    /**
     * Stores the application context rather than the caller's; every later call returns the
     * instance the first call made.
     */
    public static NetworkManager getInstance(Context context) {
        if (ixleriaNetWrokManager == null) {
            ixleriaNetWrokManager = new NetworkManager(context.getApplicationContext());
        }
        return ixleriaNetWrokManager;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * A new Gson Retrofit on the same API client for another base URL; the stored one is
     * unchanged.
     */
    public Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient getOkHttpClientForDownLoad() {
        return okHttpClientForDownLoad;
    }

    /**
     * Runs the call on the calling thread. With no network only onRequestError is called;
     * otherwise onRequestPre, then success with the body (possibly null) for a 2xx answer or error
     * with the HTTP message, then onRequestComplete from the finally block, which also runs if
     * execute throws a runtime exception.
     */
    public <M> void syncRequest(Call<M> call, RequestListener listener) {
        if (listener == null) {
            throw new IllegalStateException("IxleriaRequestListener can not be null!");
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            listener.onRequestError(new IxleriaException("无网络,请检查网络"));
        } else {
            listener.onRequestPre();
            try {
                Response<M> response = call.execute();
                if (response.isSuccessful()) {
                    listener.onRequestSuccess(response.body());
                } else {
                    listener.onRequestError(new IxleriaException("请求失败:" + response.message()));
                }
            } catch (IOException e) {
                listener.onRequestError(new IxleriaException(e.toString()));
            } finally {
                listener.onRequestComplete();
            }
        }
    }

    public <M> void request(Call<M> call, RequestListener listener) {
        try {
            if (listener == null) {
                throw new IllegalStateException("IxleriaRequestListener can not be null!");
            }
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                listener.onRequestError(new IxleriaException("无网络,请检查网络"));
            } else {
                listener.onRequestPre();
                // CallbackAdapter is abstract, hence the empty anonymous subclass.
                call.enqueue(new CallbackAdapter<M>(listener) {
                });
            }
        } catch (Exception e) {
            // Any exception while starting the request becomes a generic error for the listener.
            listener.onRequestError(new IxleriaException("未知错误,请重新操作"));
        }
    }

    public <M> void requestByRxJava(Observable<M> observable, RequestListener listener) {
        try {
            if (listener == null) {
                throw new IllegalStateException("IxleriaRequestListener can not be null!");
            }
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                listener.onRequestError(new IxleriaException("无网络,请检查网络"));
            } else {
                listener.onRequestPre();
                // The request is subscribed on the computation scheduler and observed on the
                // Android main thread, so listener callbacks after onRequestPre run there.
                observable.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver(listener));
            }
        } catch (Exception e) {
            listener.onRequestError(new IxleriaException("未知错误,请重新操作"));
        }
    }

    /** The form post of the older screens: an address and its fields, no headers of their own. */
    interface FormService {
        @FormUrlEncoded
        @POST
        Observable<String> post(@Url String path, @FieldMap Map<String, String> form);
    }

    /**
     * The older screens' form post to a full address. Their hosts are the API's older names: the
     * address's path is asked of the API's base URL, signed as the API's requests are, and the
     * callback gets the answer on the main thread.
     */
    public void asyncPostRequest(String url, Map<String, String> params, Map<String, String> headers,
            RequestListener<String> callback) {
        // getRequestMap adds app_id and validation to params itself, so the caller's map must
        // accept put and is changed. url must parse as a full http or https address, since only
        // its encoded path is kept; a path starting with a slash replaces the base URL's path
        // rather than extending it.
        requestByRxJava(getStringRetrofit().create(FormService.class).post(HttpUrl.parse(url).encodedPath(),
                getRequestMap(params)), callback);
    }

    /**
     * The play address of a course unit's video (the older product screens): the address's path on
     * the API's base URL, with the unit, the session and the play fields, signed as the requests are.
     */
    public String generateVedioPath(String url, String cuId, String sid, String start, String type) {
        // A TreeMap keeps keys sorted, so signing sees app_id, cu_id, sid, start, type in that
        // order, and the query then adds validation last.
        Map<String, String> params = new java.util.TreeMap<>();
        params.put("cu_id", cuId);
        params.put("sid", sid);
        params.put("start", start);
        params.put("type", type);
        // Resolving an absolute path against baseRequestUrl keeps only its scheme, host and port.
        HttpUrl.Builder address = HttpUrl.parse(baseRequestUrl).resolve(HttpUrl.parse(url).encodedPath()).newBuilder();
        for (Map.Entry<String, String> e : getRequestMap(params).entrySet()) {
            address.addQueryParameter(e.getKey(), e.getValue());
        }
        return address.build().toString();
    }

    /** The network the device is on: 0 none, 1 Wi-Fi, 2 mobile data. */
    public static int searchNetworkType(Context context) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected network other than Wi-Fi, not only mobile data, gives 2.
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * Implemented in the library loaded by the constructor; getRequestMap stores its result under
     * validation.
     */
    public static native String generateSign(Context context, ArrayList<NameValuePair> formParams, String token);

    /**
     * The shared instance made by getInstance.
     */
    private static NetworkManager ixleriaNetWrokManager;

    /**
     * Adds app_id before signing, so it is among the signed pairs, and validation after, so it is
     * not. Returns the same map, changed; an unmodifiable map makes put throw
     * UnsupportedOperationException, and a map signed twice would include its old validation in
     * the second signing.
     */
    public Map<String, String> getRequestMap(Map<String, String> params) {
        params.put("app_id", appID);
        ArrayList stringArrayMap = getParams(params);
        String generateSign = generateSign(this.mContext, stringArrayMap, this.mSecurityKey);
        params.put("validation", generateSign);
        return params;
    }

    /**
     * One pair per key, in the map's iteration order: sorted for a TreeMap, unspecified for a
     * HashMap.
     */
    public ArrayList<NameValuePair> getParams(Map<String, String> params) {
        ArrayList<NameValuePair> stringArrayMap = new ArrayList<>();
        Iterator iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            stringArrayMap.add(new BasicNameValuePair(key, params.get(key)));
        }
        return stringArrayMap;
    }
}
