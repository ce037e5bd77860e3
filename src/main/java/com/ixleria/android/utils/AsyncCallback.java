package com.ixleria.android.utils;

/**
 * Work for ThreadUtils.execute: doInBackground runs on a worker thread, then onPostExecute gets
 * its result on the main thread.
 */
public interface AsyncCallback {
    Object doInBackground();

    void onPostExecute(Object result);
}
