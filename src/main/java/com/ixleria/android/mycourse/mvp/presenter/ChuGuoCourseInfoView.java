package com.ixleria.android.mycourse.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.model.ChuGuoCourseInfo;

/**
 * A study-abroad course screen: its modules and services.
 */
public interface ChuGuoCourseInfoView {

    Context getContext();

    Activity getActivity();

    void showMessage(String msg);

    void showLoading();

    void hideLoading();

    /** The server's answer. */
    void onCourseInfoLoaded(ChuGuoCourseInfo entity);

    /** The stored course, read before the server answers. */
    void onCourseInfoUpdated(ChuGuoCourseInfo entity);

    void onLoadFailed();

    void onRetry();
}
