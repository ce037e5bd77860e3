package com.ixleria.android.chuguobj.cgbjservice;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.chuguobj.model.CGBJHomeCacheData;
import com.ixleria.android.chuguobj.model.CGBJServiceResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Loads service entries cache first. The stored response is read on an I/O thread and handed to
 * the main thread. If it is usable (non-null with code 0), it is shown at once and a server
 * request follows. Otherwise the server request runs straight away. A successful server reply is
 * always passed to the view, and it is written back to the cache only when its code is 0. Each
 * callback checks that a view is still attached.
 */
public class CGBJServePresenterImpl extends AbsCGBJServePresenter {

  CoachApis.CoachService apiService = CoachApis.coachService();

  @Override public void getCGBJServiceData(final long productId, final String orderNo) {
    // With no view attached, nothing is loaded and no request is made.
    if(getView()!=null){
      getLocalData(productId,orderNo);
    }
  }

  //获取本地离线数据
  private void getLocalData(final long productId ,final String orderNo) {
    Observable.create(new ObservableOnSubscribe<CGBJServiceResponse>() {
      @Override public void subscribe(ObservableEmitter<CGBJServiceResponse> e) throws Exception {
        // A null from the cache makes RxJava 2 send an error instead of an item. That error
        // reaches the error consumer below, which still falls back to the server.
        e.onNext(new CGBJHomeCacheData().getCGBJServiceData(productId,orderNo));
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CGBJServiceResponse>() {
      @Override public void accept(CGBJServiceResponse cgbjServiceResponse) throws Exception {
        if (getView() != null) {
          getView().hideLoading();
          if (cgbjServiceResponse != null && cgbjServiceResponse.getCode() == 0) {
            getView().getCGBJServiceSuccess(cgbjServiceResponse);
            // On this path the flag is false, because cached entries are already on screen. The
            // other two paths pass true.
            getServerData(productId, orderNo,false);
          } else {
            getServerData(productId, orderNo, true);
          }
        }
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        // No view check here. getServerData checks the view itself when the reply arrives.
        getServerData(productId,orderNo,true);
      }
    });
  }

  //获取网络数据
  private void getServerData(final long productId ,final String orderNo , boolean isShowLoading){
    // productId is sent as its decimal string, so 42 becomes "42". The network manager's
    // getRequestMap builds the final parameters from this map.
    Map<String ,String> hashMap = new HashMap<>();
    hashMap.put("sid", AppPrefs.getSid());
    hashMap.put("productId",""+productId);
    hashMap.put("orderNo",orderNo);

    Observable<CGBJServiceResponse> observable = apiService.
        getChuGuoServices(productId ,orderNo,NetworkManager.getInstance(
            BaseApplication.getBaseApplication()).getRequestMap(hashMap));

    NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable ,new BaseResponseCallback<CGBJServiceResponse>() {
      @Override public void onRequestPre() {
      }

      @Override public void requestSuccess(CGBJServiceResponse cgbjServiceResponse) {
        // If the view was detached, the reply is dropped before it is shown or cached.
        if(getView()!=null){
          getView().hideLoading();
        }else {
          return ;
        }

        // The reply is passed on even when it is null or has a nonzero code. The activity ignores
        // a null response or a null list.
        getView().getCGBJServiceSuccess(cgbjServiceResponse);

        // Only replies with code 0 are stored, so a failed reply never replaces a good cached one.
        if (cgbjServiceResponse != null && cgbjServiceResponse.getCode() == 0) {

          CGBJHomeCacheData cgbjHomeCacheData = new CGBJHomeCacheData();
          cgbjHomeCacheData.insertCGBJServiceData(productId, orderNo, cgbjServiceResponse);
        }
      }

      @Override public void onRequestError(IxleriaException e) {
        // The error is handed to the app-wide handler first. The loading indicator is then hidden
        // only if a view is still attached.
        BaseApplication.dealWithException(e);
        if(getView()!=null) {
          getView().hideLoading();
        }
      }

      @Override public void onRequestComplete() {
      }
    });
  }
}
