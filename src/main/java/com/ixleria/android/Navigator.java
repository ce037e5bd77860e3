/*
 * Declares ten navigation actions that an implementation such as ActivityNavigator supplies. The
 * default methods below are alternate names that forward their arguments, unchanged and in the
 * same order, to one of those ten, with no logic of their own.
 */
package com.ixleria.android;

import android.os.Bundle;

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

    /**
     * requestCode is passed through so the web screen can be opened for a result.
     */
    void openWebView(String url, String title, boolean showToolbar,int requestCode);

    // The names that screens of the other version call, each doing what its caller means.

    default void toast(String msg) {
        showToast(msg);
    }

    default void showMessage(String msg) {
        showToast(msg);
    }

    default void setTitle(String title) {
        setTitle2(title);
    }

    default void setTitleText(String title) {
        setTitle2(title);
    }

    default void openActivity(Class<?> cls) {
        startActivity(cls);
    }

    default void openActivity(Class<?> cls, Bundle extras) {
        startActivityWithBundle(cls, extras);
    }

    /**
     * requestCode comes before extras here, the same order startActivityForResultWithBundle
     * expects.
     */
    default void openActivity(Class<?> cls, int requestCode, Bundle extras) {
        startActivityForResultWithBundle(cls, requestCode, extras);
    }

    /**
     * Chosen over startActivity(Class) by the extra Bundle argument.
     */
    default void startActivity(Class<?> cls, Bundle extras) {
        startActivityWithBundle(cls, extras);
    }

    /**
     * Goes through the login check and opens the login screen when no user is saved.
     */
    default void startLoginRequiredActivity(Class<?> cls) {
        startActivityIfLoggedIn(cls);
    }

    /**
     * These overloads take a Class, not an Intent, so they do not clash with the activity method
     * of the same name.
     */
    default void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult2(cls, requestCode);
    }

    default void startActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        startActivityForResultWithBundle(cls, requestCode, extras);
    }

    default void openActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult2(cls, requestCode);
    }

    default void openActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        startActivityForResultWithBundle(cls, requestCode, extras);
    }

    /**
     * Does exactly what openWebView does.
     */
    default void openWebViewForResult(String url, String title, boolean showToolbar, int requestCode) {
        openWebView(url, title, showToolbar, requestCode);
    }
}
