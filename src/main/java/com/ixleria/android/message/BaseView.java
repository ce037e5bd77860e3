package com.ixleria.android.message;

import android.content.Context;

/**
 * The view side of a presenter: results come back as EventMessages through handleMessage.
 */
public interface BaseView {
    Context getContext();

    void toast(String msg);

    void handleMessage(EventMessage message);

    void showLoading();

    void hideLoading();
}
