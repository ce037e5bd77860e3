package com.ixleria.android.webview.model;

/**
 * What a page's webNavEvent asks of the native toolbar: its title, whether the back button shows,
 * and a side button (slideTitle) that opens slideUrl (an http address or an app:// link).
 */
public class ToolbarParam {
    private String title;
    private boolean showBack = true;
    private String slideTitle;
    private String slideUrl;

    public String getTitle() {
        return title;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public String getSlideTitle() {
        return slideTitle;
    }

    public String getSlideUrl() {
        return slideUrl;
    }
}
