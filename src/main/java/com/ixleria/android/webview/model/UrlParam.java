package com.ixleria.android.webview.model;

/**
 * The address that a page asks to open in the system browser.
 */
public class UrlParam {
    private String url;

    public String getUrl() {
        return url;
    }
}
