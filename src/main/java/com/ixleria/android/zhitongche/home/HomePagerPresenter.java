/*
 * Loads guide data for a date range, reading HomeDataCache on an IO thread first and then asking
 * the network. On a cache hit the cached data goes to the callback on the main thread, and a
 * network request follows; on a miss the code goes straight to the network. A successful network
 * response is passed to the callback and saved back under the same order, product and dates. The
 * callback can therefore receive onSuccess twice: first with cached data, then with fresh data.
 */
package com.ixleria.android.zhitongche.home;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.pager.DataCallbacks;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.zhitongche.api.ZTCApiProvider;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * 首页导读的Presenter
 *
 */
public class HomePagerPresenter {
    /**
     * API service that provides the weekly schedule request.
     */
    private ZTCApiProvider.ZTCApiService service = ZTCApiProvider.getApiService();

    /**
     * Weak reference to the latest callback, so a pending load does not keep the view alive; each
     * load step replaces it.
     */
    private WeakReference<DataCallbacks.DataCallback> viewRef;

    /**
     * 加载导读内容
     */
    public void fetchPagerData(final String begin, final String end, final String orderNo, final long productId, DataCallbacks.DataCallback callback){
        // Every fetch starts with the cache; the network request is started from inside the cache
        // step.
        loadPagerWithCache(begin, end, orderNo, productId, callback);
    }


    /**
     * 从缓存加载导读内容
     */
    private void loadPagerWithCache(final String begin, final String end, final String orderNo, final long productId, final DataCallbacks.DataCallback callback){

        // The cache read runs on an IO thread. RxJava 2 turns the null that a cache miss returns
        // into an error, so a miss reaches the error consumer below instead of the success one.
        Observable.create(new ObservableOnSubscribe<ZTCHomePagerDataResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ZTCHomePagerDataResponse> e) {
                e.onNext(new HomeDataCache().loadPagerData(orderNo, productId, begin, end));
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    CompositeDisposable mDisposables = new CompositeDisposable();
                    mDisposables.add(disposable);
                }
            }).subscribe(new Consumer<ZTCHomePagerDataResponse>() {
                @Override
                public void accept(ZTCHomePagerDataResponse datas) {
                    // Cached data reaches the callback only if the callback is still reachable
                    // when the result arrives.
                    viewRef = new WeakReference<DataCallbacks.DataCallback>(callback);
                    if (viewRef != null && viewRef.get() != null){
                        viewRef.get().onSuccess(datas);
                    }

                    // A cache hit is always followed by a network refresh with the same arguments.
                    requestPagerData(begin, end, orderNo, productId, callback);
                }
            },new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    //加载失败的时候直接用网络加载
                    requestPagerData(begin, end, orderNo, productId, callback);
                }
            });
    }

    /**
     * 从网络请求导读内容
     */
    private void requestPagerData(final String begin, final String end, final String orderNo, final long productId, final DataCallbacks.DataCallback callback) {
        // When offline, nothing is requested and the callback gets no further call.
        if (AppUtils.isNetworkConnected()){
            viewRef = new WeakReference<DataCallbacks.DataCallback>(callback);
            // This request keeps its own reference, so its response goes to this call's callback
            // even if a later load replaces viewRef.
            final WeakReference<DataCallbacks.DataCallback> requestRef = viewRef;
            Map<String, String> params = new HashMap<>();
            params.put("sid", AppPrefs.getSid());
            params.put("beginDate", begin);
            params.put("endDate", end);
            params.put("orderNo", orderNo);
            // productId is sent as a decimal string, both in params and as the first service
            // argument.
            params.put("productId", productId + "");

            Observable<ZTCHomePagerDataResponse> call = service.getWeekSchedule(productId + "", orderNo,
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(call, new BaseResponseCallback<ZTCHomePagerDataResponse>() {
                @Override
                public void onRequestPre() {

                }

                @Override
                public void requestSuccess(ZTCHomePagerDataResponse response) {
                    // The callback is notified before the cache write, and it receives the
                    // response even when that response is null.
                    if (requestRef.get() != null){
                        requestRef.get().onSuccess(response);
                    }

                    if (response != null){
                        // Only non-null responses are cached, under the same order, product and
                        // dates the request used.
                        new HomeDataCache().savePagerData(orderNo, productId, begin, end, response);
                    }
                }

                @Override
                public void onRequestError(IxleriaException ex) {
                    // Errors go only to the app-wide handler; the callback is not told about them.
                    BaseApplication.dealWithException(ex);
                }

                @Override
                public void onRequestComplete() {

                }
            });

        }
    }
}
