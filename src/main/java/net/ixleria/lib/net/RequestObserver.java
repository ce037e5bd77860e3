/*
 * Feeds an RxJava stream's events to a RequestListener: each value becomes success or, when null,
 * an error; completion becomes onRequestComplete; and failures become an IxleriaException with a
 * message chosen by type.
 */
package net.ixleria.lib.net;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

class RequestObserver<M> implements Observer<M> {

    private RequestListener listener;

    RequestObserver(RequestListener l) {
        listener = l;
    }

    @Override
    public void onNext(M m) {
        if (listener != null) {
            if (m == null) {
                listener.onRequestError(new IxleriaException("操作失败"));
            } else {
                listener.onRequestSuccess(m);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            // Checks run in order and the first match wins: SocketException, SSLHandshakeException
            // and SocketTimeoutException are all IOExceptions, so they must come before the
            // IOException branch, which would otherwise catch them.
            if(throwable instanceof SocketException){
                listener.onRequestError(new IxleriaException("连接异常,请检查网络连接-10002"));
            } else if (throwable instanceof SSLHandshakeException) {
                listener.onRequestError(new IxleriaException("连接异常-10001"));
            } else if (throwable instanceof SocketTimeoutException) {
                listener.onRequestError(new IxleriaException("请求超时,请稍后重试-10003"));
            }else if (throwable instanceof IOException) {
                listener.onRequestError(new IxleriaException("网络异常,请检查网络连接-10000"));
            }else if (throwable instanceof HttpException) {
                // An HTTP error answer keeps its status code in the exception's code, so a 404
                // gives code 404.
                int code=((HttpException) throwable).response().code();
                listener.onRequestError(new IxleriaException(code, "网络服务异常:code:" + code));
            } else {
                listener.onRequestError(new IxleriaException("未知错误", throwable));
            }
        }
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.onRequestComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
