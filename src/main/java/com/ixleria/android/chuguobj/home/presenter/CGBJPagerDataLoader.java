/*
 * Loads one week's pager data for a caller-supplied callback, first from the local cache and then
 * from the server, or from the server alone when forceServer is set. The cache read runs on an io
 * thread and its result is handled on the main thread. A cache hit is stamped with the caller's
 * identifiers and delivered before the server request starts. A server success is written to the
 * cache under the requested week, stamped the same way and delivered, so one call can produce two
 * onSuccess calls.
 */
package com.ixleria.android.chuguobj.home.presenter;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.chuguobj.model.CGBJHomeCacheData;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.pager.DataCallbacks;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CGBJPagerDataLoader {
    /**
     * Service whose getChuGuoWeek call builds the request observable used by loadServerData.
     */
    CoachApis.CoachService apiService = CoachApis.coachService();

    /**
     * One field is shared by cache loads and each call replaces it. It is read right after it is
     * set, so a cached response reaches its own callback.
     */
    private WeakReference<DataCallbacks.DataCallback> wk_loader;

    /**
     * forceServer=true skips the cache and issues only the server request; otherwise the cache is
     * read first and the server is always asked afterwards.
     */
    public void loadData(final long productId, final String orderNo, final int week,
                         final long userProductId, final long courseId, final long seasonId, final long productLine, final String productName,
                         final DataCallbacks.DataCallback callback, boolean cache, boolean forceServer) {
        if (forceServer) { // 若强制加载， 则不从本地加载数据
            loadServerData(productId, orderNo, week, userProductId, courseId, seasonId, productLine, productName, callback);
        } else {
            loadLocalData(productId, orderNo, week, userProductId, courseId, seasonId, productLine, productName, callback, cache);
        }
    }


    private void loadLocalData(final long productId, final String orderNo, final int week,
                               final long userProductId, final long courseId,
                               final long seasonId, final long productLine, final String productName,
                               final DataCallbacks.DataCallback callback, boolean cache) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<ChuGuoBJPagerResponse>() {

            @Override
            public void subscribe(ObservableEmitter<ChuGuoBJPagerResponse> e) throws Exception {
                CGBJHomeCacheData cacheData = new CGBJHomeCacheData();
                ChuGuoBJPagerResponse body = cacheData.getCGBJPagerData(productId, orderNo, week);
                // RxJava 2 turns a null onNext into an error, so if getCGBJPagerData returns null
                // the Throwable consumer below runs and goes straight to the server.
                e.onNext(body);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        new CompositeDisposable().add(disposable);
                    }
                })
                .subscribe(new Consumer<ChuGuoBJPagerResponse>() {
                    @Override
                    public void accept(ChuGuoBJPagerResponse response) throws Exception {

                        wk_loader = new WeakReference<>(callback);
                        if (wk_loader != null && wk_loader.get() != null && response != null) {
                            // The identifying fields come from this call's arguments on every
                            // cache read, so the delivered response carries them whatever was
                            // stored.
                            response.productId = productId;
                            response.orderNo = orderNo;
                            response.userProductId = userProductId;
                            response.courseID = courseId;
                            response.productLine = productLine;
                            response.seasonId = seasonId;
                            response.productName = productName;
                            wk_loader.get().onSuccess(response);
                        }

                        // Runs after a cache hit has been delivered, so the callback can get
                        // cached data first and then the server's data for the same week.
                        loadServerData(productId, orderNo, week, userProductId, courseId, seasonId, productLine, productName, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadServerData(productId, orderNo, week, userProductId, courseId, seasonId, productLine, productName, callback);
                    }
                });
    }

    private void loadServerData(final long productId, final String orderNo, final int week,
                                final long userProductId, final long courseId, final long seasonId,
                                final long productLine, final String productName, final DataCallbacks.DataCallback callback) {

        // Inside the network callback, the caller's callback is reached only through this weak
        // reference; if it has been collected by the time the answer arrives, the result is
        // dropped.
        final WeakReference<DataCallbacks.DataCallback> wk_loader = new WeakReference<>(callback);

        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("orderNo", orderNo);
        params.put("productId", productId + "");
        // Only a positive week is sent, yet the cache write below uses the raw value: a call with
        // week -1 sends no week parameter and stores the answer under -1.
        if (week > 0) {
            params.put("week", week + "");
        }
        // The parameters go through NetworkManager.getRequestMap and are passed to the service
        // along with productId and orderNo.
        Observable<ChuGuoBJPagerResponse> observable = apiService.getChuGuoWeek(productId, orderNo, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<ChuGuoBJPagerResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(ChuGuoBJPagerResponse response) {
                if (response != null) {
                    CGBJHomeCacheData cacheData = new CGBJHomeCacheData();
                    // The cache write happens before the caller's fields are set on the response,
                    // and the cache path sets them again on read.
                    cacheData.insertCGBJPagerData(productId, orderNo, week, response);

                    response.productId = productId;
                    response.orderNo = orderNo;
                    response.userProductId = userProductId;
                    response.courseID = courseId;
                    response.seasonId = seasonId;
                    response.productLine = productLine;
                    response.productName = productName;

                    // Nothing reaches the callback for a null response; a failed request reaches
                    // onError.
                    if (wk_loader != null && wk_loader.get() != null) {
                        wk_loader.get().onSuccess(response);
                    }
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // The cache path never reports errors; only a failed server request reaches
                // onError.
                if (wk_loader != null && wk_loader.get() != null) {
                    wk_loader.get().onError(e);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
