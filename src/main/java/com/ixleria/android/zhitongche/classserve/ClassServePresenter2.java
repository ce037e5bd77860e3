/*
 * Loads the class-service data for one product and order cache-first. A saved response is read off
 * the main thread and shown at once; the network response then replaces it and, when its code is
 * 0, is written back to the cache. fetchClassServeRx does the cache read and ends by calling
 * fetchClassServe whether the cache gave a usable response, an unusable one or an error. Every
 * view call is guarded by getView(), so results arriving after the view is gone are dropped.
 */
package com.ixleria.android.zhitongche.classserve;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.zhitongche.api.ZTCApiProvider;
import com.ixleria.android.zhitongche.home.HomeDataCache;
import com.ixleria.android.zhitongche.model.ZTCClassServeResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ClassServePresenter2 extends ClassServePresenter {

    CourseApis.CourseService api = CourseApis.courseService();


    @Override
    public void loadServices(final long productId, final String orderNo) {
        // Nothing is loaded unless a view is attached when the call is made.
        if (getView() != null) {
            fetchClassServeRx(productId, orderNo);
        }
    }

    private void fetchClassServeRx(final long productId, final String orderNo) {

        // The cache lookup runs on the io scheduler and its result is delivered on the Android
        // main thread, where the view may be touched.
        Observable.create(new ObservableOnSubscribe<ZTCClassServeResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ZTCClassServeResponse> emitter) {
                ZTCClassServeResponse classServeResponse = new HomeDataCache().loadClassServe(orderNo, productId);
                // Under RxJava 2 a null from the cache is not passed to the success consumer but
                // turned into an error, so it ends in handleError and the network request.
                emitter.onNext(classServeResponse);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ZTCClassServeResponse>() {
            @Override
            public void accept(ZTCClassServeResponse response) {
                handleResponse(response);
            }

            public void handleResponse(ZTCClassServeResponse response) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Code 0 means the cached copy is usable: it is shown and a refresh follows
                    // with force false; any other case asks the network with force true.
                    if (response != null && response.getCode() == 0) {
                        getView().showServices(response);
                        fetchClassServe(productId, orderNo, false);
                    } else {
                        fetchClassServe(productId, orderNo, true);
                    }
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                handleError(e);
            }

            public void handleError(Throwable e) {
                // A failed cache read falls back to the network without touching the loading view;
                // the network callbacks hide it.
                fetchClassServe(productId, orderNo, true);
            }
        });
    }


    private void fetchClassServe(final long productId, final String orderNo, final boolean force) {

        Map<String, String> params = new HashMap<>();
        // The request carries the session id, product id and order number, which NetworkManager
        // turns into the final request map.
        params.put("sid", AppPrefs.getSid());
        params.put("productId", "" + productId);
        params.put("orderNo", orderNo);

        Observable<ZTCClassServeResponse> mResponseRxJavaStart  = ZTCApiProvider.getApiService().getServices(productId,orderNo,NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(mResponseRxJavaStart , new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object result) {
                handleResponse((ZTCClassServeResponse) result);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // Errors go to the app's common handler, and the loading view is hidden so the
                // screen doesn't stay blocked; cached data already shown stays on screen.
                BaseApplication.dealWithException(exception);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }

            public void handleResponse(ZTCClassServeResponse response) {
                if (getView() != null) {
                    getView().hideLoading();
                    // The response is shown even with a non-zero code, but only code 0 overwrites
                    // the cache, so a failed reply never replaces a good saved one.
                    getView().showServices(response);
                    if (response != null && response.getCode() == 0) {

                        new HomeDataCache().saveClassServe(orderNo, productId, response);

                    }

                }
            }
        }) ;



    }
}
