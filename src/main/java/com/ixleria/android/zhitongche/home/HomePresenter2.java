/*
 * Presenter for home data and expert-service data that reads each one from HomeDataCache on an IO
 * thread before asking the network. On a cache hit it shows the cached data and then refreshes
 * from the network without a loading view. On a miss, which RxJava 2 delivers as an error because
 * the cache returns null, it requests from the network with the loading view shown. Fresh
 * responses are shown and written back to the cache. The view, the subscription tracking and the
 * overridden methods come from HomePresenter.
 */
package com.ixleria.android.zhitongche.home;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.zhitongche.api.ZTCApiProvider;
import com.ixleria.android.zhitongche.model.ZTCHomeData;
import com.ixleria.android.zhitongche.model.ZTCHomeExpressData;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class HomePresenter2 extends HomePresenter{

    /**
     * API service for the month schedule and expert-home requests.
     */
    ZTCApiProvider.ZTCApiService service = ZTCApiProvider.getApiService();


    /**
     * Loads home data for the given year and month, cache first; nothing starts when no view is
     * attached.
     */
    @Override
    public void loadExpressData(final int year, final int month, String orderNo, final long productId) {
        if (getView() != null) {
            loadHomeDataWithCache(year, month, orderNo, productId);
        }
    }

    private void loadHomeDataWithCache(final int year, final int month, final String orderNo, final long productId){
        Observable.create(new ObservableOnSubscribe<ZTCHomeData>() {
            @Override
            public void subscribe(ObservableEmitter<ZTCHomeData> e) {
                // A null from the cache makes RxJava 2 signal an error, so a cache miss ends up in
                // the error consumer below.
                e.onNext(new HomeDataCache().loadHomeData(year, month, productId, orderNo));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    // Hands the subscription to the base presenter so it is tracked with the
                    // presenter's other subscriptions.
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<ZTCHomeData>() {
                @Override
                public void accept(ZTCHomeData ztcHomeData) {
                    // If no view is attached, a cache hit neither shows data nor starts the
                    // network refresh.
                    if (getView() != null){

                        getView().hideLoading();
                        if (ztcHomeData != null){
                            getView().showHomeData(ztcHomeData);
                            // Passes false because the cached data is already on screen, so the
                            // refresh runs without the loading view.
                            requestHomeData(year, month, orderNo, productId, false);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    //没有缓存数据，直接拉取网络数据
                    requestHomeData(year, month, orderNo, productId, true);
                }
            });
    }


    /**
     * 保存首页数据
     */
    private void saveHomeData(int year, int month, String orderNo, long productId, ZTCHomeData response){
        // Argument order differs from HomeDataCache.saveHomeData, which takes productId before
        // orderNo.
        new HomeDataCache().saveHomeData(year, month, productId, orderNo,  response);
    }


    /**
     * 请求网络的数据
     */
    private void requestHomeData(final int year, final int month, final String orderNo, final long productId, boolean showLoadView){
        // showLoadView is true only from the cache-failure path, where the screen is still empty.
        if (showLoadView){
            getView().showLoading();
        }

        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        // year and month are sent only when both are positive; with 0 and 0 the request leaves the
        // month to the server.
        if ((year > 0 ) && (month > 0)) {
            params.put("year", year + "");
            params.put("month", month + "");
        }
        params.put("orderNo", orderNo);
        params.put("productId", productId + "");

        Observable<ZTCHomeData> call = service.getMonthSchedule(productId + "", orderNo,
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(call, new BaseResponseCallback<ZTCHomeData>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(ZTCHomeData ztcHomeData) {
                if (getView() == null){
                    return;
                }
                getView().hideLoading();
                // The response is shown even when it is null or carries a non-zero code.
                getView().showHomeData(ztcHomeData);

                // Example: a load with year 0 and month 0 stores the reply under the 0/0 key, so
                // the next default load finds it in the cache. If the reply also has code 0 and an
                // obj, the next check stores it under that obj's year and month, so one reply can
                // fill two rows.
                if (year == 0 && month == 0){
                    saveHomeData(year, month, orderNo, productId, ztcHomeData);
                }
                if (ztcHomeData != null && ztcHomeData.getCode() == 0 && ztcHomeData.getObj() != null){
                    // Storing under the returned year and month lets a later load that asks for
                    // that month explicitly hit the cache.
                    saveHomeData(ztcHomeData.getObj().getYear(), ztcHomeData.getObj().getMonth(), orderNo, productId, ztcHomeData);
                }

            }

            @Override
            public void onRequestError(IxleriaException ex) {
                // Errors go to the app-wide handler, and the loading view is hidden if a view is
                // attached.
                BaseApplication.dealWithException(ex);
                if (getView() != null){
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void loadServices(long productId, String orderNo) {
        // Loads expert-service data, cache first.
        loadExpressWithCache(productId, orderNo);
    }


    /**
     * 加载专家服务数据缓存
     */
    private void loadExpressWithCache(final long productId, final String orderNo) {
        Observable.create(new ObservableOnSubscribe<ZTCHomeExpressData>() {
            @Override
            public void subscribe(ObservableEmitter<ZTCHomeExpressData> e) {
                e.onNext(new HomeDataCache().loadExpressData(orderNo, productId));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<ZTCHomeExpressData>() {
                @Override
                public void accept(ZTCHomeExpressData ztcHomeExpressData) {
                    // A cache hit shows the cached data and then refreshes it from the network.
                    if(ztcHomeExpressData != null){
                        getView().showExpressData(ztcHomeExpressData);
                        requestExpressData(productId, orderNo);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Reached on a cache miss or a failed read, and goes straight to the network.
                    requestExpressData(productId, orderNo);
                }
            });
    }


    /**
     * 保存专家服务数据
     */
    private void saveExpressData(long productId, String orderNo, ZTCHomeExpressData response){
        new HomeDataCache().saveExpressData(orderNo, productId, response);
    }

    /**
     * 从网络请求专家服务数据
     */
    private void requestExpressData(final long productId, final String orderNo) {
        // When offline, the request is skipped and any cached data stays on screen.
        if (!AppUtils.isNetworkConnected()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("orderNo", orderNo);
        params.put("productId", productId + "");

        Observable<ZTCHomeExpressData> call = service.getExpressHome(productId + "", orderNo,
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(call, new BaseResponseCallback<ZTCHomeExpressData>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(ZTCHomeExpressData expressData) {
                if (getView() == null) {
                    return;
                }

                getView().hideLoading();
                // The data is shown before it is saved, and only non-null data is cached.
                getView().showExpressData(expressData);
                if (expressData != null){
                    saveExpressData(productId, orderNo, expressData);
                }

            }

            @Override
            public void onRequestError(IxleriaException ex) {
                BaseApplication.dealWithException(ex);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
