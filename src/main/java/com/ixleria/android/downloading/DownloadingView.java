package com.ixleria.android.downloading;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * A download list screen as its DownloadController reports to it.
 */
public interface DownloadingView<T> {

    Context getContext();

    Activity getActivity();

    void showMessage(String text);

    void showLoadingState();

    void hideLoadingState();

    /** The unfinished downloads of the course. */
    void onDataLoaded(List<T> courses);

    /** Every download was cleared. */
    void onRefresh();

    /** The selected download was deleted. */
    void onDataRefreshed();

    /** Start-all or pause-all went out. */
    void onLoadComplete();
}
