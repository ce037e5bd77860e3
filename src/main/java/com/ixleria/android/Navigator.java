package com.ixleria.android;

import android.os.Bundle;

/**
 * Screen actions that callers can request without holding an activity reference themselves.
 */
public interface Navigator {
    void showToast(String msg);

    void setTitle2(String title);

    void setTitleColor(int colorId);

    void startActivity(Class<?> cls);
    void startActivityIfLoggedIn(Class<?> cls);
    void startActivityWithBundle(Class<?> cls, Bundle extras);


    void startActivityIfLoggedInWithBundle(Class<?> cls, Bundle extras);
    void startActivityForResult2(Class<?> cls, int requestCode);

    void startActivityForResultWithBundle(Class<?> cls, int requestCode, Bundle bundle);

    void openWebView(String url, String title, boolean showToolbar,int requestCode);
}
