/*
 * Carries one URL string, reached through its getter and setter.
 */
package com.ixleria.android.model;

/**
 * 跟前端页面交互数据的model
 */

public class JSModel {
    //跳转地址
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
