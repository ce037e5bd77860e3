package com.ixleria.android.selectcourse.coursedetail;

/**
 * What the product screen and its tabs show of a request: its start, its failure and its end.
 */
public interface ProductRequestView {

    void showError(String msg);

    /** A request starts. */
    void refreshData();

    /** A request ends. */
    void loadMoreData();
}
