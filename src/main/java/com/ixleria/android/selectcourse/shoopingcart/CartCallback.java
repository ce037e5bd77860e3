/*
 * Building this object starts the load: queryCartList runs on an io thread and its result arrives
 * on the main thread in onNext. onNext replaces the contents of activity.cartList, rebinds the
 * adapter and writes activity.total into the total line, and an empty cart shows the empty state.
 * Loading is hidden on completion or on error, and an error also shows the empty state.
 */
package com.ixleria.android.selectcourse.shoopingcart;

import android.view.View;

import com.ixleria.android.util.ActivityUtil;
import com.ixleria.greendao.dao.ShoppingCart;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Reads the cart (queryCartList) off the main thread and shows it: the rows and the total, or the
 * empty state.
 */
class CartCallback extends DisposableObserver<List<ShoppingCart>> {

    private final ShoppingCartActivity activity;

    CartCallback(ShoppingCartActivity activity) {
        this.activity = activity;
        Observable.fromCallable(activity::queryCartList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onNext(List<ShoppingCart> list) {
        // Clearing and refilling keeps the same list object that the activity and the adapter
        // share, instead of swapping in the query's list.
        activity.cartList.clear();
        activity.cartList.addAll(list);
        activity.adapter.setData(activity.cartList);
        // The total is not computed here; it is whatever activity.total holds when the list
        // arrives, turned into a string for formatPrice.
        activity.totalView.setText("总计:¥ " + ActivityUtil.formatPrice("" + activity.total));
        if (activity.cartList.size() == 0) {
            activity.showEmptyState();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        activity.showEmptyState();
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
