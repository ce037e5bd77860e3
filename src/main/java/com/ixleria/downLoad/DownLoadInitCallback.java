package com.ixleria.downLoad;

/**
 * Given to the download library at init (the application implements it): builds the address a
 * task's playlist is downloaded from.
 */
public interface DownLoadInitCallback {

    String joinDownLoadUrl(IxleriaDownLoadInfo info);
}
