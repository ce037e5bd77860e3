/*
 * Drives the home screen by loading index data and one week's pager data. Each is read from the
 * local cache on an io thread, shown on the main thread if present, and then fetched from the
 * server. The server's answer is shown and written back to the cache. Every cache subscription is
 * handed to BasePresenter through addSubscrebe, and each view call first checks getView() for
 * null. Loading is shown at the start of each request; server errors go to
 * BaseApplication.dealWithException, which is followed by hideLoading.
 */
package com.ixleria.android.chuguobj.home.presenter;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.chuguobj.model.CGBJHomeCacheData;
import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChuGuoBJHomePresenterImpl extends AbsChuGuoBJHomePresenter {
    /**
     * Service whose getChuGuoIndex and getChuGuoWeek calls build the request observables.
     */
    CoachApis.CoachService apiService = CoachApis.coachService();

    @Override
    public void getIndexData(long productId, String orderNo) {
        // With no view attached the loading call is skipped, but the cache read and server request
        // still run.
        if (getView() != null) {
            getView().showLoading();
        }
        getLocalData(productId, orderNo);
    }

    /**
     * Unlike the pager path, the index path always goes on to the server after the cache read,
     * with no network check.
     */
    private void getLocalData(final long productId, final String orderNo) {
        Observable.create(new ObservableOnSubscribe<CGBJIndexResponse>() {
            @Override
            public void subscribe(ObservableEmitter<CGBJIndexResponse> e) throws Exception {
                CGBJIndexResponse response = new CGBJHomeCacheData().getIndexCacheData(productId, orderNo);
                // RxJava 2 turns a null onNext into an error, so if getIndexCacheData returns null
                // the Throwable consumer runs and the server is queried instead.
                e.onNext(response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<CGBJIndexResponse>() {
                    @Override
                    public void accept(CGBJIndexResponse cgbjIndexResponse) throws Exception {
                        if (cgbjIndexResponse != null) {
                            if (getView() != null) {
                                getView().indexDataReturn(cgbjIndexResponse);
                            }
                        }

                        // The cached index is shown first and the server request always follows,
                        // so indexDataReturn can be called twice: once with cached data and once
                        // with the server answer.
                        getIndexDataFromServer(productId, orderNo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getIndexDataFromServer(productId, orderNo);
                    }
                });
    }

    /**
     * Writes the server response under the same productId and orderNo pair that getLocalData reads
     * back.
     */
    private void saveIndexData(final long productId, final String orderNo, final CGBJIndexResponse response) {
        CGBJHomeCacheData cacheData = new CGBJHomeCacheData();
        cacheData.insertIndexCacheData(productId, orderNo, response);
    }

    private void getIndexDataFromServer(final long productId, final String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("orderNo", orderNo);
        // productId and orderNo are sent both in this map and as separate service arguments.
        params.put("productId", productId + "");

        io.reactivex.Observable<CGBJIndexResponse> observable = apiService.getChuGuoIndex(productId, orderNo, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<CGBJIndexResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(CGBJIndexResponse response) {

                // Saving sits inside the view check, so a response that arrives with no view
                // attached is neither shown nor cached.
                if (getView() != null) {
                    getView().indexDataReturn(response);

                    if (response != null) {
                        saveIndexData(productId, orderNo, response);
                    }
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Only this error path calls hideLoading in the index flow; the success path makes
                // no such call.
                BaseApplication.dealWithException(e);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void getPagerData(long productId, String orderNo, int week) {
        if (getView() != null) {
            getView().showLoading();
        }
        // The cache is read and the server called with the requested week. The lookup uses the same
        // week key that getServerPagerData also writes.
        getLocalPagerData(productId, orderNo, week);
    }

    /**
     * Reads the cached week first; the server follows only when AppUtils reports a network
     * connection, except after a failed read, which goes to the server unconditionally.
     */
    private void getLocalPagerData(final long productId, final String orderNo, final int week) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<ChuGuoBJPagerResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ChuGuoBJPagerResponse> e) throws Exception {
                CGBJHomeCacheData cacheData = new CGBJHomeCacheData();
                ChuGuoBJPagerResponse response = cacheData.getCGBJPagerData(productId, orderNo, week);
                e.onNext(response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<ChuGuoBJPagerResponse>() {
                    @Override
                    public void accept(ChuGuoBJPagerResponse response) throws Exception {
                        if (response != null) {
                            if (getView() != null) {
                                // A cache hit hides loading and fills the pager right away; a
                                // later server answer fills it again.
                                getView().hideLoading();
                                getView().fillViewPagerData(response);
                            }
                        }

                        // When offline, a cache hit ends here with the cached week on screen and
                        // nothing further requested.
                        if (AppUtils.isNetworkConnected()) {
                            getServerPagerData(productId, orderNo, week);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getServerPagerData(productId, orderNo, week);
                    }
                });

    }

    private void getServerPagerData(final long productId, final String orderNo, final int week) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("orderNo", orderNo);
        params.put("productId", productId + "");
        // A non-positive week, such as -1, is left out of the request.
        if (week > 0) {
            params.put("week", week + "");
        }
        io.reactivex.Observable<ChuGuoBJPagerResponse> observable = apiService.getChuGuoWeek(productId, orderNo, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<ChuGuoBJPagerResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(ChuGuoBJPagerResponse response) {

                // Both the view update and the cache writes require an attached view.
                if (getView() != null) {
                    getView().hideLoading();
                    getView().fillViewPagerData(response);

                    if (response != null) {
                        CGBJHomeCacheData cacheData = new CGBJHomeCacheData();
                        //同时也将最新课目的的数据进行缓存
                        cacheData.insertCGBJPagerData(productId, orderNo, response.getObj().getWeeks(), response);
                        // This entry, keyed by the requested week, is what getLocalPagerData reads on
                        // the next load, so that week shows before the server answers.
                        cacheData.insertCGBJPagerData(productId, orderNo, week, response);
                    }
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Matches the index path: the exception goes to BaseApplication, then loading is
                // hidden if a view is attached.
                BaseApplication.dealWithException(e);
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
