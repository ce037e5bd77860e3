/*
 * Source of page content: supplies each page's render type, then its data, through callbacks keyed
 * by page index.
 */
package com.ixleria.android.pager;

public interface PageDataLoader {

    void LoadRenderType(int pageIndex, DataCallbacks.DataCallback loader);

    int getIsLiveType();

    void removeDataLoader(int pageIndex);

    void loadData(int pageIndex, DataCallbacks.DataCallback callback);

    void refreshViewPager();

    void destroy();
}
