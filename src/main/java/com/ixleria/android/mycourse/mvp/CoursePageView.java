package com.ixleria.android.mycourse.mvp;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.presenter.CourseServiceHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The shark course screen, as its CourseDownloadController sees it: the loaded course comes as a
 * BusEvent of type 1, an opened lesson as the play list.
 */
public interface CoursePageView<T> extends CourseServiceHost {

    Context getContext();

    Activity getActivity();

    void showMessage(String message);

    /** Work started: the screen shows its loading state. */
    void showProgress();

    /** Work ended: the screen leaves its loading state. */
    void refreshPage();

    void onEvent(BusEvent event);

    void exitEditMode(boolean forcePayM3U8, boolean forceRequest);

    /** The downloaded tab's courses changed. */
    void updateList(List<T> selectedItems);

    /** An opened lesson's play list: the videos of all courses, to start at the node's video. */
    void onPlayListReady(ArrayList<SharkVideoBean> list, List<T> allItems, long nodeId);
}
