package com.ixleria.android.message;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds its view weakly between attachView and detachView; getView is null once detached.
 */
public abstract class BasePresenter<V extends BaseView> {
    private WeakReference<V> viewRef;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    /** Keeps a subscription until detachView disposes it. */
    public void addSubscrebe(Disposable disposable) {
        disposables.add(disposable);
    }

    public void detachView() {
        disposables.clear();
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
